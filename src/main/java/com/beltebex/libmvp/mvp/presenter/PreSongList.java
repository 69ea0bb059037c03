/*
 * Requests the songs of a song menu or of an album, both under request code 7, and reports the
 * outcome to one listener. The two call methods differ only in the type value they store, so
 * doInBackground makes the same action call and the type argument is what separates the two cases.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionSongList;
import com.beltebex.libmvp.mvp.modules.model.ModSongList;

import lib.common.base.BaseRxPresenter;

public class PreSongList extends BaseRxPresenter<ModSongList.ViewSongList> {

    private ModSongList.Action action;
    private ModSongList.ViewSongList viewSongList;

    private String id;
    private int item;

    private int type; // 1表示歌单歌曲 2表示专辑歌曲

    public PreSongList(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionSongList(getContext());
    }

    @Override
    public void setListener(ModSongList.ViewSongList listener) {
        this.viewSongList = listener;
    }

    /**
     * 请求歌单歌曲
     *
     * @param id   歌单id或者歌手id
     * @param item 显示方式
     */
    public void callSongMenu(String id, int item) {
        this.id = id;
        this.item = item;
        this.type = 1;
        request(7);
    }

    /**
     * 请求专辑歌曲
     *
     * @param id   专辑id
     * @param item 显示方式
     */
    public void callAblumRanking(String id, int item) {
        this.id = id;
        this.item = item;
        this.type = 2;
        request(7);
    }


    @Override
    public Object doInBackground(int requestCode) throws Exception {
        // For example, callAblumRanking("a1", 0) leaves id "a1", item 0 and type 2, so the action
        // receives (7, 2, "a1", 0).
        return action.callSongList(requestCode, type, id, item);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // Both kinds of request are issued with code 7, so the listener cannot tell them apart by
        // the code alone.
        viewSongList.onSongListSuccess(requestCode, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewSongList.onSongListError(requestCode, error, errorMsg);
    }
}
