/*
 * Requests splash screen data and delivers it to a view. Unlike the other presenters, it does not
 * create its own Handler; it receives one from the caller, which decides the thread on which view
 * callbacks run. pGetSplash calls an ImplSplashActivity built with the Context. Success carries
 * type, duration, image and call URLs, button text and an ext flag. Error carries a message and an
 * error type.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.mvp.iview.IViewSplashActivity;
import com.beltebex.sdk.mvp.model.OnGetSplashDataListener;
import com.beltebex.sdk.mvp.modelimpl.ImplSplashActivity;

/**
 * <p/>
 * 开屏Activity的业务控制层
 */
public class PreSplashActivity {

    private Context mContext = null;

    private Handler mHandler = null;

    private IViewSplashActivity mIViewSplashActivity = null;

    private ImplSplashActivity mImplSplashActivity = null;


    public PreSplashActivity(Context context, Handler handler, IViewSplashActivity mIViewSplashActivity) {
        this.mContext = context;

        // The injected Handler must not be null, since both callbacks post to it.
        this.mHandler = handler;

        this.mIViewSplashActivity = mIViewSplashActivity;

        // The concrete ImplSplashActivity class is held directly rather than through an interface.
        this.mImplSplashActivity = new ImplSplashActivity(mContext);
    }

    public void pGetSplash() {
        mImplSplashActivity.getSplashData(new OnGetSplashDataListener() {
            @Override
            public void onGetSplashSuccess(final int type, final int duration,
                                           final String imageURL, final String callURL, final String buttonText, final boolean ext) {
                // All six values are forwarded in the same order the model supplied them.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIViewSplashActivity.onGetSplashSuccess(type, duration, imageURL, callURL, buttonText, ext);
                    }
                });
            }

            @Override
            public void onGetSplashError(final String errMsg, final int errType) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIViewSplashActivity.onGetSplashError(errMsg, errType);
                    }
                });
            }
        });
    }
}
