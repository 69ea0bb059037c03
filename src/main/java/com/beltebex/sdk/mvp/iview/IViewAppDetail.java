package com.beltebex.sdk.mvp.iview;

import com.beltebex.sdk.api.javabean.GameBean;

/**
 * 应用详情view
 *
 */
public interface IViewAppDetail {
    /**
     * 获取应用详情成功
     *
     * @param game
     */
    void onAppDetailSuccess(GameBean game);
    /**
     *获取应用详情失败
     */
    void onAppDetailError(String message);
}
