/*
 * Fetches either a page of song menus for a category or the personal song menus, both under
 * request code 5. Each call method sets all four request fields before issuing the code,
 * doInBackground passes them to the action, and results go to one listener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionSongMenu;
import com.beltebex.libmvp.mvp.modules.model.ModSongMenu;

import lib.common.base.BaseRxPresenter;

public class PreSongMenu extends BaseRxPresenter<ModSongMenu.ViewSongMenu> {

    private ModSongMenu.Action action;
    private ModSongMenu.ViewSongMenu viewSongMenu;

    private boolean isPersonal;
    private String id;
    private int start;
    private int num;

    public PreSongMenu(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionSongMenu(getContext());
    }

    @Override
    public void setListener(ModSongMenu.ViewSongMenu listener) {
        this.viewSongMenu = listener;
    }

    /**
     * 获取歌单列表
     *
     * @param id    分类id
     * @param start 第几页(0表示第一页)
     * @param num   每页多少条
     */
    public void callSongMenu(String id, int start, int num) {
        this.id = id;
        this.start = start;
        this.num = num;
        // Cleared here so that an earlier callPersonalSongMenu does not leave this request marked
        // personal.
        this.isPersonal = false;
        request(5);
    }

    /**
     * 获取个人歌单
     */
    public void callPersonalSongMenu() {
        // Fixed values mean that an earlier category request's id and paging never carry over into
        // the personal request.
        this.id = "0";
        this.start = 0;
        this.num = 1000;
        this.isPersonal = true;
        request(5);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        // For example, callSongMenu("3", 1, 20) makes this call action.callSongMenu(5, false, "3",
        // 1, 20).
        return action.callSongMenu(requestCode, isPersonal, id, start, num);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        viewSongMenu.onSongMenuSuccess(requestCode, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewSongMenu.onSongMenuError(requestCode, error, errorMsg);
    }

}
