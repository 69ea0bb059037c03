/*
 * Handles account login, quick-play login and a session update for two views. The update path
 * reports app id, uuid, session and ext to the update view. Both login paths report to the login
 * view. pLogin sends the view's user name and password to an IUserLoginImpl. Its listener may
 * answer with success, error, or a bindingAccount outcome. pFastPlayLogin uses the same listener
 * type but ignores bindingAccount and goBack. Every forwarded callback is posted through a Handler
 * made on the constructing thread.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.mvp.iview.IUserLoginView;
import com.beltebex.sdk.mvp.iview.IUserUpdateView;
import com.beltebex.sdk.mvp.iview.OnUpdateListener;
import com.beltebex.sdk.mvp.model.IUserLogin;
import com.beltebex.sdk.mvp.model.OnLoginListener;
import com.beltebex.sdk.mvp.modelimpl.IUserLoginImpl;

/**
 * <p/>
 * 用户登录的Presenter
 */
public class UserLoginPresenter {


    private IUserLoginView userLoginView;

    private IUserUpdateView userUpdateView;

    private IUserLogin iUserLogin;

    private Handler mHandler;


    /**
     * Either view may be used alone, but the matching pUpdate or pLogin path calls methods on its
     * view without a null check.
     */
    public UserLoginPresenter(Context context, IUserUpdateView iUserUpdateView, IUserLoginView iUserLoginView) {
        this.mHandler = new Handler();

        this.userUpdateView = iUserUpdateView;

        this.userLoginView = iUserLoginView;

        this.iUserLogin = new IUserLoginImpl(context);
    }

    /**
     * synchronized only serializes entry to this method on one instance. The listener fires later,
     * outside the lock, so the lock does not order replies.
     */
    public synchronized void pUpdate() {

        iUserLogin.update(new OnUpdateListener() {
            @Override
            public void onSuccess(final String app_id, final String uuid, final String session, final String ext) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The update view receives the four values in the model's order.
                        userUpdateView.onUpdateSuccess(app_id, uuid, session, ext);
                    }
                });
            }

            @Override
            public void onError(final String status, final String errMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userUpdateView.onUpdateError(status, errMsg);
                    }
                });
            }
        });
    }


    public void pLogin() {


        // User name and password are read from the view at call time.
        iUserLogin.login(userLoginView.getUserName(), userLoginView.getPassword(), new OnLoginListener() {
            @Override
            public void loginSuccess(final boolean isFastPlay, final String uuid, final String language) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every handled login outcome calls hideLoading first. This method itself
                        // never shows loading.
                        userLoginView.hideLoading();
                        userLoginView.showLoginSuccess(isFastPlay, uuid);
                    }
                });
            }

            @Override
            public void loginError(final String errMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userLoginView.hideLoading();
                        userLoginView.showLoginError(errMsg);
                    }
                });
            }

            // A third result besides success and error. The view is told whether the account is
            // bound, along with its uuid.
            @Override
            public void bindingAccount(final boolean isBinding, final String uuid) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userLoginView.hideLoading();

                        userLoginView.bindingAccount(isBinding, uuid);
                    }
                });
            }

            // goBack is accepted but does nothing on this path.
            @Override
            public void goBack() {

            }
        });
    }

    public void pFastPlayLogin() {
        // Quick play passes the literal "test" for both credential arguments instead of reading
        // from the view.
        iUserLogin.fastPlayLogin("test", "test", new OnLoginListener() {
            @Override
            public void loginSuccess(final boolean isFastPlay, final String uuid, final String language) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userLoginView.hideLoading();

                        // The language value from loginSuccess is dropped; only isFastPlay and
                        // uuid reach the view.
                        userLoginView.showLoginSuccess(isFastPlay, uuid);
                    }
                });
            }

            @Override
            public void loginError(final String errMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        userLoginView.hideLoading();
                        userLoginView.showLoginError(errMsg);
                    }
                });
            }

            // Binding and goBack outcomes are ignored on the quick-play path, so they leave any
            // loading state as it is.
            @Override
            public void bindingAccount(boolean isBinding, String uuid) {

            }

            @Override
            public void goBack() {

            }
        });
    }

    /**
     * Clears both input fields; no model call is made.
     */
    public void clear() {
        userLoginView.clearUserName();
        userLoginView.clearPassword();
    }
}
