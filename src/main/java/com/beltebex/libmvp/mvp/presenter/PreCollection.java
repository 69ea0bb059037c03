/*
 * Presenter for a collection action. callCollection stores act, id and item and calls request(17).
 * doInBackground sends those values to the ActionCollection built in init. onSuccess and onError
 * pass the outcome to the listener from setListener after the base handling.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionCollection;
import com.beltebex.libmvp.mvp.modules.model.ModCollection;

import lib.common.base.BaseRxPresenter;

public class PreCollection extends BaseRxPresenter<ModCollection.ViewCollection> {
    public static final String COLLECTION_SONG = "1";
    public static final String COLLECTION_MUSIC_STATION = "8";

    private ModCollection.Action action;
    private ModCollection.ViewCollection viewCollection;

    /**
     * Until the first callCollection, act is 1, id is 0 and item is null. doInBackground sends
     * whatever values are stored when it runs.
     */
    private int act = 1;
    private int id = 0;
    private String item;

    public PreCollection(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionCollection(getContext());
    }

    @Override
    public void setListener(ModCollection.ViewCollection listener) {
        viewCollection = listener;
    }

    /**
     * Every argument overwrites its field before request(17), so the action gets this call's
     * values.
     */
    public void callCollection(int act, int id, String item) {
        this.act = act;
        this.id = id;
        this.item = item;

        request(17);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callCollection(requestCode, act, id, item);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        viewCollection.onCollectionSuccess(requestCode, object);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        super.onError(requestCode, errorCode, object);
        viewCollection.onCollectionError(requestCode, errorCode, object);
    }
}
