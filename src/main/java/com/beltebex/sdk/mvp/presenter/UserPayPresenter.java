/*
 * Starts payments through a model built from a pay config and reports results to a pay view.
 * pWXPay and pWebPay both call the model with a payType and an OnPayListener. Each shows its own
 * progress UI first. Success, error and network error all hide that UI before showing the outcome.
 * The two paths differ in which progress UI they use and in how they treat payWXDialogFinsh.
 * Callbacks are posted through a Handler so view calls run on the constructing thread.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.api.javabean.JohnsonSDKPayConfig;
import com.beltebex.sdk.mvp.iview.IUserPayView;
import com.beltebex.sdk.mvp.model.IUserPay;
import com.beltebex.sdk.mvp.model.OnPayListener;
import com.beltebex.sdk.mvp.modelimpl.IUserPayImpl;

import org.json.JSONObject;

/**
 * <p/>
 * 支付表现层实现
 */
public class UserPayPresenter {

    private IUserPayView mIUserPayView;

    private IUserPay mIUserPay;

    /**
     * Created at field initialization, which happens during construction, so it binds to the
     * constructing thread's Looper.
     */
    private Handler mHandler = new Handler();


    public UserPayPresenter(Context context, JohnsonSDKPayConfig johnsonSdkPayConfig, IUserPayView iUserPayView) {

        this.mIUserPayView = iUserPayView;

        // The config object is passed straight to the model; this presenter does not read it.
        this.mIUserPay = new IUserPayImpl(context, johnsonSdkPayConfig);
    }

    /**
     * The WX path uses a dedicated dialog; showWXPaying runs synchronously before the request.
     */
    public void pWXPay(String payType) {
        this.mIUserPayView.showWXPaying();

        this.mIUserPay.wxPay(payType, new OnPayListener() {
            @Override
            public void paySuccess(final JSONObject payJsonObjectMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the dialog before showing the result keeps the two from
                        // overlapping.
                        mIUserPayView.hideWXDialog();

                        // The result JSONObject is passed through as-is; parsing belongs to the
                        // view.
                        mIUserPayView.showPaySuccess(payJsonObjectMsg);
                    }
                });
            }

            @Override
            public void payError(final String errMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIUserPayView.hideWXDialog();

                        mIUserPayView.showPayError(errMsg);
                    }
                });
            }

            @Override
            public void payNetworkError() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIUserPayView.hideWXDialog();

                        // Network failure has its own view method, separate from payError, and
                        // carries no message.
                        mIUserPayView.showPayNetworkError();
                    }
                });
            }

            @Override
            public void payWXDialogFinsh() {
                // Finishing the WX dialog only hides it; no success or error is reported from this
                // callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIUserPayView.hideWXDialog();
                    }
                });
            }
        });
    }

    /**
     * Same callback set as pWXPay but with the general paying indicator instead of the WX dialog.
     */
    public void pWebPay(String payType) {
        // Shown before the web request; success, error and network error hide it.
        this.mIUserPayView.showPaying();

        // The listener is created per call, so concurrent web and WX payments report
        // independently.
        this.mIUserPay.webPay(payType, new OnPayListener() {

            @Override
            public void paySuccess(final JSONObject payJsonObjectMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // hidePaying pairs with the showPaying call made before the request.
                        mIUserPayView.hidePaying();

                        mIUserPayView.showPaySuccess(payJsonObjectMsg);
                    }
                });
            }

            @Override
            public void payError(final String errMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIUserPayView.hidePaying();

                        mIUserPayView.showPayError(errMsg);
                    }
                });
            }

            @Override
            public void payNetworkError() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIUserPayView.hidePaying();

                        mIUserPayView.showPayNetworkError();
                    }
                });
            }

            // Dialog-finish events are ignored on the web path, which has no WeChat dialog.
            @Override
            public void payWXDialogFinsh() {

            }
        });
    }

}
