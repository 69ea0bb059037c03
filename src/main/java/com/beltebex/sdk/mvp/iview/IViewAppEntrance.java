package com.beltebex.sdk.mvp.iview;

import com.beltebex.sdk.api.javabean.GameBean;

import java.util.List;

/**
 * 游戏入口view
 *
 */
public interface IViewAppEntrance {
    /**
     * 获取入口活动信息成功
     *
     * @param gameList
     */
    void onAppEntranceSuccess(String background,List<GameBean> gameList);
    /**
     *获取入口活动信息失败
     */
    void onAppEntranceError(String message);
}
