/*
 * Presenter for hot music. callHotMusic issues request(10) with nothing to store. doInBackground
 * calls the ActionHotMusic from init with only the request code. The base presenter handles
 * success or error first, then the listener set by setListener is told.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionHotMusic;
import com.beltebex.libmvp.mvp.modules.model.ModHotMusic;

import lib.common.base.BaseRxPresenter;

public class PreHotMusic extends BaseRxPresenter<ModHotMusic.ViewHotMusic> {
    private ModHotMusic.Action action;
    private ModHotMusic.ViewHotMusic viewHotMusic;

    public PreHotMusic(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionHotMusic(getContext());
    }

    @Override
    public void setListener(ModHotMusic.ViewHotMusic listener) {
        this.viewHotMusic = listener;
    }

    /**
     * There are no arguments to keep, so repeated calls differ only in when they are made.
     */
    public void callHotMusic() {
        request(10);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callHotMusic(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        viewHotMusic.onHotMusicSuccess(requestCode, object);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        super.onError(requestCode, errorCode, object);
        viewHotMusic.onHotMusicError(requestCode, errorCode, object);
    }
}
