/*
 * Presenter for several module lists that share one action. Each public call issues its own
 * request code. doInBackground turns that code into a locate constant and passes both to the
 * ActionModule built in init. Success and error keep the request code, so one listener can tell
 * the four lists apart.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionModule;
import com.beltebex.libmvp.mvp.modules.model.ModModule;

import lib.common.base.BaseRxPresenter;

public class PreModule extends BaseRxPresenter<ModModule.ViewModule> {
    private ModModule.Action action;
    private ModModule.ViewModule viewModule;

    /**
     * These are the locate values sent to the action. They are separate from the request codes
     * used by the call methods.
     */
    public static final int RECOMMEND_LOCATE = 1;
    public static final int MUSIC_STATION_LOCATE = 2;
    public static final int MV_LOCATE = 3;
    public static final int VIDEO_LOCATE = 4;

    public PreModule(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionModule(getContext());
    }

    @Override
    public void setListener(ModModule.ViewModule listener) {
        this.viewModule = listener;
    }

    public void callRecommend() {
        request(4);
    }

    public void callMV() {
        request(1);
    }

    public void callVideo() {
        request(2);
    }

    public void callMusicStation() {
        request(11);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        // The code becomes a locate as follows: 1 gives MV_LOCATE (3), 2 gives VIDEO_LOCATE (4), 4
        // gives RECOMMEND_LOCATE (1) and 11 gives MUSIC_STATION_LOCATE (2). Any other code leaves
        // locate at -1.
        int locate = -1;
        switch (requestCode) {
            case 1:
                locate = MV_LOCATE;
                break;
            case 2:
                locate = VIDEO_LOCATE;
                break;
            case 4:
                locate = RECOMMEND_LOCATE;
                break;
            case 11:
                locate = MUSIC_STATION_LOCATE;
                break;
        }

        return action.callModule(requestCode, locate);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // requestCode is passed through unchanged, so the listener can match, for example, code 11
        // to the music station list.
        viewModule.onModuleSuccess(requestCode, object);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        super.onError(requestCode, errorCode, object);
        viewModule.onModuleError(requestCode, errorCode, object);
    }
}
