package com.beltebex.sdk.mvp.model;

/**
 * 请求的接口类
 */
public interface OnCheckUpdateListener {
    /**
     * isUpdate signals whether there is an update, must whether it is required.
     */
    void onCheckSuccess(int isUpdate,int must, String url);
    void onCheckError(String asString);
}
