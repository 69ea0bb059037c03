package com.beltebex.sdk.mvp.model;

/**
 * 用户检测更新接口
 */
public interface ICheckUpdate {
    /**
     * 检测更新
     * @param token
     * @param clientVersion
     * @param gameid
     * @param listener
     */
    void checkUpdate(String token, String channelID,long clientVersion, String gameid,String date,String shaString, OnCheckUpdateListener listener);
}
