package com.beltebex.sdk.mvp.model;

/**
 * 用户检测更新接口
 */
public interface ICheckUpdate {
    /**
     * 检测更新
     * @param appid
     * @param appVerCode
     * @param appVerName
     * @param listener
     */
    void checkUpdate(String appid, String sdkVer,long appVerCode, String appVerName,String os,String language, OnCheckUpdateListener listener);
}
