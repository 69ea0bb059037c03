package com.beltebex.sdk.mvp.iview;

/**
 * 获取开屏
 *
 */
public interface IViewSplashActivity {
    /**
     * 获取开屏成功
     */
    void onGetSplashSuccess(int id, int type, String url, String des, String message,boolean isSucess);

    /**
     * isSucess is an int here but a boolean in the success callback.
     */
    void onGetSplashError(String message,int isSucess);
}
