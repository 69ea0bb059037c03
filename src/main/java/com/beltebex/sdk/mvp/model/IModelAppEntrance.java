package com.beltebex.sdk.mvp.model;

import com.beltebex.sdk.api.ievent.OnAppEntranceListening;

/**
 *获取游戏入口的接口
 */
public interface IModelAppEntrance {
    /**
     * 获取入口信息
     *
     * @param language
     */
    void getAppEntrance(String language, OnAppEntranceListening onAppEntranceListening);
}
