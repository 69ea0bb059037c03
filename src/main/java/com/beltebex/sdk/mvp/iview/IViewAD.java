/*
 * Ad view callbacks: a status and message on success, otherwise error text.
 */
package com.beltebex.sdk.mvp.iview;

/**
 * 广告view
 *
 */
public interface IViewAD {
    /**
     * 获取广告成功
     */
    void onADSuccess(int status,String msg);
    void onADError(String error);
}
