package com.beltebex.sdk.mvp.model;

/**
 * 获取开屏广告
 */
public interface IModeSplashActivity {
    /**
     * 获取开屏广告数据
     */
    void getSplashData(OnGetSplashDataListener listener);
}
