package com.beltebex.sdk.mvp.model;

/**
 * 请求的接口类
 */
public interface OnCheckUpdateListener {
    /**
     * isForce signals whether the update is required.
     */
    void onCheckSuccess(int isForce,int version, String versionName);
    void onCheckError(String asString);
}
