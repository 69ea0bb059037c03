/*
 * Presenter for music station details. pGetMusicStationDetail stores the id and calls request(15).
 * doInBackground passes that id to the ActionMusicStationDetail created in init. The base
 * presenter handles success or error first, then the listener from setListener is told.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionMusicStationDetail;
import com.beltebex.libmvp.mvp.modules.model.ModMusicStationDetail;

import lib.common.base.BaseRxPresenter;

public class PreMusicStationDetail extends BaseRxPresenter<ModMusicStationDetail.ViewMusicStationDetail> {
    private ModMusicStationDetail.Action action;
    private ModMusicStationDetail.ViewMusicStationDetail viewMusicStationDetail;
    private String id;

    public PreMusicStationDetail(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionMusicStationDetail(getContext());
    }

    @Override
    public void setListener(ModMusicStationDetail.ViewMusicStationDetail listener) {
        this.viewMusicStationDetail = listener;
    }

    /**
     * The id field is overwritten before the request, so doInBackground reads this call's id.
     */
    public void pGetMusicStationDetail(String id) {
        this.id = id;

        request(15);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callMusicStationDetail(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // The listener must be set beforehand, because it is called without a null check.
        viewMusicStationDetail.onMusicStationDetailSuccess(requestCode, object);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        super.onError(requestCode, errorCode, object);
        viewMusicStationDetail.onMusicStationDetailError(requestCode, errorCode, object);
    }
}
