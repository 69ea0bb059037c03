package com.beltebex.sdk.mvp.model;

/**
 * 获取开屏广告数据接口
 */
public interface OnGetSplashDataListener {

    /**
     * Carries the ad id, display type, image URL, deep link and download URL.
     */
    void onGetSplashSuccess(int openid, int showtype, String imgurl, String deeplank, String downloadurl,boolean isSucess);

    void onGetSplashError(String message,int isSucess);

}
