/*
 * Drives the forgot-password flow in two steps. pGetVcode asks the model to send a verification
 * code for the view's user name. pGetPwd then submits the user name, confirmed password and code.
 * Input values are read from the view at call time, not stored here. Model callbacks are posted
 * through a Handler created on the constructing thread, so view updates happen on that thread.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.mvp.iview.IUserForgetView;
import com.beltebex.sdk.mvp.model.IUserForget;
import com.beltebex.sdk.mvp.model.OnForgetListener;
import com.beltebex.sdk.mvp.model.OnGetVcodeListener;
import com.beltebex.sdk.mvp.modelimpl.IUserForgetImpl;

/**
 * <p/>
 * 模型控制层
 * <p/>
 * 忘记密码场景下
 */
public class UserForgetPresenter {

    private IUserForgetView iUserForgetView;

    private IUserForget iUserForget;

    private Handler mHandler;

    public UserForgetPresenter(Context context, IUserForgetView iUserForgetView) {
        this.iUserForgetView = iUserForgetView;

        // The model is built with the Context and reused for both steps.
        this.iUserForget = new IUserForgetImpl(context);

        this.mHandler = new Handler();
    }

    public void pGetVcode() {
        // The user name is read fresh on each call, so edits in the view between calls are picked
        // up.
        iUserForget.getVcode(iUserForgetView.getUserName(), new OnGetVcodeListener() {
            @Override
            public void getVcodeSuccess(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iUserForgetView.showVcodeSuccess(msg);
                    }
                });
            }

            @Override
            public void getVcodeError(final int errorCode, final String errMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Errors carry a numeric code as well as a message, so the view can react
                        // differently per code.
                        iUserForgetView.showVcodeError(errorCode, errMsg);
                    }
                });
            }
        });
    }

    public void pGetPwd() {
        // The progress state is shown synchronously, before the request starts. Each outcome below
        // hides it before showing its result.
        iUserForgetView.showForgeting();
        // The second argument is the view's confirmed password, so whatever check produces that
        // value is the view's job.
        iUserForget.forget(iUserForgetView.getUserName(), iUserForgetView.getConfirmPwd(), iUserForgetView.getVcode(), new OnForgetListener() {
            @Override
            public void forgetSuccess(final String forgetMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding comes first so the progress UI is gone before the result is
                        // shown.
                        iUserForgetView.hideForgeting();
                        iUserForgetView.showForgetSuccess(forgetMsg);
                    }
                });
            }

            @Override
            public void forgetError(final String errMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iUserForgetView.hideForgeting();
                        iUserForgetView.showForgetError(errMsg);
                    }
                });
            }
        });
    }
}
