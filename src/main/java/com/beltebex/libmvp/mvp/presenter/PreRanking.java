/*
 * Requests a ranking for a given item under request code 8: callRanking stores the item,
 * doInBackground passes the code and item to the action, and both callbacks forward the code and
 * outcome to the listener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionRanking;
import com.beltebex.libmvp.mvp.modules.model.ModRanking;

import lib.common.base.BaseRxPresenter;

public class PreRanking extends BaseRxPresenter<ModRanking.ViewRanking> {

    private ModRanking.Action action;
    private ModRanking.ViewRanking viewRanking;

    /**
     * Kept in a field because doInBackground gets only the request code; each callRanking call
     * replaces it.
     */
    private int item;

    public PreRanking(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionRanking(getContext());
    }

    @Override
    public void setListener(ModRanking.ViewRanking listener) {
        this.viewRanking = listener;
    }

    /**
     * 请求排行榜/排行榜列表
     */
    public void callRanking(int item) {
        this.item = item;
        request(8);
    }


    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callRanking(requestCode, item);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // The listener has no null check here, so setListener must come before any result.
        viewRanking.onRankingSuccess(requestCode, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewRanking.onRankingError(requestCode, error, errorMsg);
    }
}
