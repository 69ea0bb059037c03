package com.beltebex.sdk.mvp.iview;

/**
 * 版本检测View
 *
 */
public interface IViewCheckUpdate {
    /**
     * 显示新版本信息
     */
    void showUpdateSuccess(int isUpdate,int must,String url);
    /**
     * 检测失败
     */
    void showUpdateError(String message);
}
