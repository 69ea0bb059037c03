/*
 * Presenter for an audio URL. callAudioUrl stores item, id and status in fields, then calls
 * request(9). doInBackground passes those same fields, with the request code, to the
 * ActionAudioUrl built in init. onSuccess and onError run the base handling first, then hand the
 * outcome to the listener given through setListener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionAudioUrl;
import com.beltebex.libmvp.mvp.modules.model.ModAudioUrl;

import lib.common.base.BaseRxPresenter;

public class PreAudioUrl extends BaseRxPresenter<ModAudioUrl.ViewAudioUrl> {
    private ModAudioUrl.Action action;
    private ModAudioUrl.ViewAudioUrl viewAudioUrl;
    private String item;
    private String id;
    private String status;

    public PreAudioUrl(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionAudioUrl(getContext());
    }

    @Override
    public void setListener(ModAudioUrl.ViewAudioUrl listener) {
        this.viewAudioUrl = listener;
    }

    /**
     * Each call overwrites all three fields, so doInBackground reads whatever the latest call
     * stored.
     */
    public void callAudioUrl(String item, String id, String status) {
        this.item = item;
        this.id = id;
        this.status = status;

        request(9);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callAudioUrl(requestCode, item, id, status);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // The listener is called without a null check, so setListener must be called before any
        // result can arrive.
        viewAudioUrl.onAudioUrlSuccess(requestCode, object);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        super.onError(requestCode, errorCode, object);
        viewAudioUrl.onAudioUrlError(requestCode, errorCode, object);
    }
}
