/*
 * Fetches one game's details by id and hands the outcome to a view. The constructor creates a
 * ModelAppDetail and a Handler; pGetAppDetail passes the id to the model with a listener, and both
 * the success and failure branches re-post to that Handler. The view is therefore called on the
 * Looper of the thread that built the presenter, whichever thread the model calls back on.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.api.ievent.OnAppDetailListening;
import com.beltebex.sdk.api.javabean.GameBean;
import com.beltebex.sdk.mvp.iview.IViewAppDetail;
import com.beltebex.sdk.mvp.model.IModelAppDetail;
import com.beltebex.sdk.mvp.modelimpl.ModelAppDetail;

/**
 * <p/>
 * 游戏详情业务控制类
 */
public class PreAppDetail {

    private Context mContext;

    private Handler mHandler;

    private IViewAppDetail mIViewAppDetail;

    private IModelAppDetail mIModelAppDetail;


    public PreAppDetail(Context mContext, IViewAppDetail mIViewAppDetail) {
        this.mContext = mContext;
        // new Handler() binds to the constructing thread's Looper, so this constructor must run on
        // a thread that has one.
        this.mHandler = new Handler();
        this.mIViewAppDetail = mIViewAppDetail;
        this.mIModelAppDetail = new ModelAppDetail();
    }

    public void pGetAppDetail(String id) {
        // Each call registers a new listener, so overlapping calls each deliver their own result.
        mIModelAppDetail.getAppDetail(id, new OnAppDetailListening() {
            @Override
            public void onGetAppDetailSuccess(final GameBean game) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIViewAppDetail.onAppDetailSuccess(game);
                    }
                });
            }

            @Override
            public void onGetAppDetailFailure(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIViewAppDetail.onAppDetailError(msg);
                    }
                });
            }
        });
    }
}
