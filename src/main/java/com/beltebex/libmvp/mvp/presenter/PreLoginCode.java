/*
 * Presenter for a login code. pGetLoginCode calls request(14). doInBackground asks the
 * ActionLoginCode made in init, passing just the request code. Outcomes go through the base
 * presenter's onSuccess or onError before they reach the listener from setListener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionLoginCode;
import com.beltebex.libmvp.mvp.modules.model.ModLoginCode;

import lib.common.base.BaseRxPresenter;

public class PreLoginCode extends BaseRxPresenter<ModLoginCode.ViewModule> {
    private ModLoginCode.Action action;
    private ModLoginCode.ViewModule viewModule;

    public PreLoginCode(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionLoginCode(getContext());
    }

    @Override
    public void setListener(ModLoginCode.ViewModule listener) {
        this.viewModule = listener;
    }

    /**
     * This call takes no input, so no field has to be set before the request.
     */
    public void pGetLoginCode() {
        request(14);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callLoginCode(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        viewModule.onLoginCodeSuccess(requestCode, object);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        super.onError(requestCode, errorCode, object);
        viewModule.onLoginCodeError(requestCode, errorCode, object);
    }
}
