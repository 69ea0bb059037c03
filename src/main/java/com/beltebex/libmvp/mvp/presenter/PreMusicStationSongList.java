/*
 * Fetches a music station's song list for a view: callMusicStationSongList stores the station id
 * and issues request code 12, doInBackground hands that code and the stored id to the action, and
 * onSuccess or onError pass the code and outcome on to the listener set through setListener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionMusicStationSongList;
import com.beltebex.libmvp.mvp.modules.model.ModMusicStationSongList;

import lib.common.base.BaseRxPresenter;

public class PreMusicStationSongList extends BaseRxPresenter<ModMusicStationSongList.ViewMusicStationSongList> {

    private ModMusicStationSongList.Action action;
    private ModMusicStationSongList.ViewMusicStationSongList viewMusicStationSongList;

    /**
     * Kept in a field because doInBackground receives only the request code and reads the id from
     * here; each new call replaces it.
     */
    private String id;

    public PreMusicStationSongList(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionMusicStationSongList(getContext());
    }

    @Override
    public void setListener(ModMusicStationSongList.ViewMusicStationSongList listener) {
        this.viewMusicStationSongList = listener;
    }

    /**
     * 请求电台歌曲列表
     */
    public void callMusicStationSongList(String id) {
        this.id = id;
        request(12);
    }


    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callMusicStationSongList(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // The listener is used without a null check, so setListener must have been called before a
        // result comes back.
        viewMusicStationSongList.onMusicStationSongListSuccess(requestCode, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewMusicStationSongList.onMusicStationSongListError(requestCode, error, errorMsg);
    }
}
