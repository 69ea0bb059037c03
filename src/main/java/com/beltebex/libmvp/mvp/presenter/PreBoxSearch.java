/*
 * Presenter for a paged search. pSearch copies key, type, start, count and item into fields and
 * calls request(16). doInBackground forwards those fields to the ActionBoxSearch made in init.
 * Results go through the base presenter's onSuccess or onError first and then to the listener from
 * setListener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionBoxSearch;
import com.beltebex.libmvp.mvp.modules.model.ModBoxSearch;

import lib.common.base.BaseRxPresenter;

public class PreBoxSearch extends BaseRxPresenter<ModBoxSearch.ViewBoxSearch> {
    public static final String UIGHUR = "Uighur";
    public static final String LETTER = "letter";

    private ModBoxSearch.Action action;
    private ModBoxSearch.ViewBoxSearch viewBoxSearch;

    private String key;
    private String type;
    private int start;
    private int num;
    private String item;

    public PreBoxSearch(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionBoxSearch(getContext());
    }

    @Override
    public void setListener(ModBoxSearch.ViewBoxSearch listener) {
        this.viewBoxSearch = listener;
    }

    /**
     * Each call replaces every stored argument. For example, a call with start 20 and num 10
     * leaves exactly those values for doInBackground to send.
     */
    public void pSearch(String key, String type, int start, int num, String item) {
        this.key = key;
        this.type = type;
        this.start = start;
        this.num = num;
        this.item = item;

        request(16);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callBoxSearch(requestCode, key, type, start, num, item);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // The listener must already be set, because it is called without a null check.
        viewBoxSearch.onBoxSearchSuccess(requestCode, object);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        super.onError(requestCode, errorCode, object);
        viewBoxSearch.onBoxSearchError(requestCode, errorCode, object);
    }
}
