package com.beltebex.sdk.mvp.model;

import com.beltebex.sdk.api.ievent.OnAppDetailListening;

/**
 *获取游戏信息的接口
 */
public interface IModelAppDetail {
    /**
     * 获取应用详情
     *
     * @param id
     */
    void getAppDetail(String id, OnAppDetailListening onAppDetailListening);
}
