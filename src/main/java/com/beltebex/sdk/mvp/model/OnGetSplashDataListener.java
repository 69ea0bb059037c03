package com.beltebex.sdk.mvp.model;

/**
 * 获取开屏广告数据接口
 */
public interface OnGetSplashDataListener {

    /**
     * Carries the type, display seconds, image URL, click URL, button text and whether the game
     * list opens next.
     */
    void onGetSplashSuccess(int type, int duration, String imageURL, String callURL, String buttonText,boolean ext);

    void onGetSplashError(String message,int ext);

}
