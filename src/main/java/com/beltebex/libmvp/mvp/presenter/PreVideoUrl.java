/*
 * Requests a playback link for a song: callVideoUrl stores the query mode, song id and quality and
 * issues request code 3, doInBackground passes them with the code to the action, and the outcome
 * goes to the listener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionVideoUrl;
import com.beltebex.libmvp.mvp.modules.model.ModVideoUrl;

import lib.common.base.BaseRxPresenter;

public class PreVideoUrl extends BaseRxPresenter<ModVideoUrl.ViewVideoUrl> {

    private ModVideoUrl.Action action;
    private ModVideoUrl.ViewVideoUrl viewVideoUrl;

    /**
     * These three fields carry the arguments across to doInBackground, which takes only the
     * request code; a later callVideoUrl replaces all three.
     */
    private int item;
    private String id;
    private int status;

    public PreVideoUrl(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionVideoUrl(getContext());
    }

    @Override
    public void setListener(ModVideoUrl.ViewVideoUrl listener) {
        this.viewVideoUrl = listener;
    }

    /**
     * 获取播放链接
     *
     * @param item   查询方式
     * @param id     SongId
     * @param status 音质
     */
    public void callVideoUrl(int item, String id, int status) {
        this.item = item;
        this.id = id;
        this.status = status;
        request(3);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        // For example, callVideoUrl(1, "s9", 2) results in action.callVideoUrl(3, 1, "s9", 2).
        return action.callVideoUrl(requestCode, item, id, status);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        viewVideoUrl.onVideoUrlSuccess(requestCode, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewVideoUrl.onVideoUrlError(requestCode, error, errorMsg);
    }

}
