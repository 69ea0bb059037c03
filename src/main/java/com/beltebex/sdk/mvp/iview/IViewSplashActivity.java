package com.beltebex.sdk.mvp.iview;

/**
 * 获取开屏
 *
 */
public interface IViewSplashActivity {
    /**
     * 获取开屏成功
     */
    void onGetSplashSuccess(int type, int duration, String imageURL, String callURL, String buttonText,boolean ext);

    /**
     * ext is an int here but a boolean in the success callback.
     */
    void onGetSplashError(String message,int ext);
}
