package com.beltebex.sdk.mvp.iview;

/**
 * 版本检测View
 *
 */
public interface IViewCheckUpdate {
    /**
     * 显示新版本信息
     */
    void showUpdateSuccess(int isForce,int versionCode,String versionDescription);
    /**
     * 检测失败
     */
    void showUpdateError(String message);
}
