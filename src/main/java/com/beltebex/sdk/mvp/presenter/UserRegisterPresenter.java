/*
 * Drives registration in two steps. pGetVcode requests a verification code for the view's user
 * name. pRegister submits user name, confirmed password and code. Registration can end three ways:
 * success with a message; error with a code, phone and message; or a rebinding success carrying
 * isFastPlay and uuid. Every ending hides the registering state first. All replies are posted
 * through a Handler created on the constructing thread.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.mvp.iview.IUserRegisterView;
import com.beltebex.sdk.mvp.model.IUserRegister;
import com.beltebex.sdk.mvp.model.OnGetVcodeListener;
import com.beltebex.sdk.mvp.model.OnRegisterListener;
import com.beltebex.sdk.mvp.modelimpl.IUserRegisterImpl;

/**
 * <p/>
 * 模型控制层
 * <p/>
 * 用户注册场景下
 * <p/>
 * 处理控制
 */
public class UserRegisterPresenter {

    private IUserRegisterView iUserRegisterView;

    private IUserRegister iUserRegister;

    private Handler mHandler;

    public UserRegisterPresenter(Context context, IUserRegisterView iUserRegisterView) {
        this.iUserRegisterView = iUserRegisterView;

        // The model gets the Context and is reused for both steps.
        this.iUserRegister = new IUserRegisterImpl(context);

        this.mHandler = new Handler();
    }

    public void pGetVcode() {
        // The user name is read from the view when the call is made.
        iUserRegister.getVcode(iUserRegisterView.getUserName(), new OnGetVcodeListener() {
            @Override
            public void getVcodeSuccess(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iUserRegisterView.showVcodeSuccess(msg);
                    }
                });
            }

            @Override
            public void getVcodeError(final int errorCode, final String errMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iUserRegisterView.showVcodeError(errorCode, errMsg);
                    }
                });
            }
        });
    }

    public void pRegister() {
        // Shown synchronously before the request; each of the three outcomes hides it.
        iUserRegisterView.showRegistering();
        // Values are read from the view at call time, with the confirmed password as the second
        // argument.
        iUserRegister.register(iUserRegisterView.getUserName(), iUserRegisterView.getConfirmPwd(), iUserRegisterView.getVcode(), new OnRegisterListener() {
            @Override
            public void registerSuccess(final String registerMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iUserRegisterView.hideRegister();
                        iUserRegisterView.showRegisterSuccess(registerMsg);
                    }
                });
            }

            @Override
            public void registerErr(final int errorCode, final String phone, final String errMsg) {
                // The phone value is forwarded alongside code and message so the view can show
                // which number failed.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iUserRegisterView.hideRegister();
                        iUserRegisterView.showRegisterError(errorCode, phone, errMsg);
                    }
                });
            }

            @Override
            public void reBindingSuccess(final boolean isFastPlay, final String uuid) {
                // A third outcome: registration ends by rebinding, and the view gets whether it
                // was quick play plus the uuid.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iUserRegisterView.hideRegister();

                        iUserRegisterView.reBindingSuccess(isFastPlay, uuid);
                    }
                });
            }
        });
    }
}
