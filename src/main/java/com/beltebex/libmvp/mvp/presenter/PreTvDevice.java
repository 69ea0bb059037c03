/*
 * Fetches the device list for a view: callTvDevice issues request code 22 with no arguments to
 * store, doInBackground passes only that code to the action, and the outcome goes to the listener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionTvDevice;
import com.beltebex.libmvp.mvp.modules.model.ModTvDevice;

import lib.common.base.BaseRxPresenter;

public class PreTvDevice extends BaseRxPresenter<ModTvDevice.ViewTvDevice> {

    private ModTvDevice.Action action;
    private ModTvDevice.ViewTvDevice viewTvDevice;

    public PreTvDevice(Context context) {
        super(context);
    }


    @Override
    protected void init() {
        // doInBackground uses this action without a null check, so init must have run before a
        // request is served.
        action = new ActionTvDevice(getContext());
    }

    @Override
    public void setListener(ModTvDevice.ViewTvDevice listener) {
        this.viewTvDevice = listener;
    }


    /**
     * 获取设备列表
     */
    public void callTvDevice() {
        request(22);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callTvDevice(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // setListener must have been called before a result arrives, as the listener is not
        // null-checked.
        viewTvDevice.onTvDeviceSuccess(requestCode, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewTvDevice.onTvDeviceError(requestCode, error, errorMsg);
    }


}
