/*
 * Asks the update model whether a newer version exists and shows the answer through a view.
 * pCheckUpdate forwards six request values to an ImplCheckUpdate built with the Context. It posts
 * the reply to a Handler made on the constructing thread. On success the view gets three values
 * (isUpdate, must and url) exactly as the model reported them; on failure it gets an error
 * message.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.mvp.iview.IViewCheckUpdate;
import com.beltebex.sdk.mvp.model.ICheckUpdate;
import com.beltebex.sdk.mvp.model.OnCheckUpdateListener;
import com.beltebex.sdk.mvp.modelimpl.ImplCheckUpdate;

/**
 * <p/>
 * 检测是否更新的业务处理类
 */
public class PreCheckUpdate {
    private Context mContext = null;

    private Handler mHandler = null;

    private IViewCheckUpdate mIViewCheckUpdate = null;

    private ICheckUpdate mICheckUpdate = null;


    public PreCheckUpdate(Context context, IViewCheckUpdate iViewCheckUpdate) {
        this.mContext = context;

        this.mHandler = new Handler();

        this.mIViewCheckUpdate = iViewCheckUpdate;

        // The model is created once per presenter and reused by every pCheckUpdate call.
        this.mICheckUpdate = new ImplCheckUpdate(mContext);
    }

    /**
     * 向业务层发起检查
     *
     * @param appid      游戏的ID
     * @param sdkVer     SDK的版本
     * @param appVerCode 游戏的版本号
     * @param appVerName 游戏的版本名
     * @param os         系统
     * @param language   语言
     */
    public void pCheckUpdate(String appid, String sdkVer, long appVerCode, String appVerName, String os, String language) {
        // appVerCode is a long while the other version fields are strings. Arguments reach the
        // model in the declared order.
        mICheckUpdate.checkUpdate(appid, sdkVer, appVerCode, appVerName, os, language, new OnCheckUpdateListener() {
            @Override
            public void onCheckSuccess(final int isUpdate, final int must, final String url) {
                // The three result values are captured as finals and handed to the view without
                // interpretation here.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIViewCheckUpdate.showUpdateSuccess(isUpdate, must, url);
                    }
                });
            }

            @Override
            public void onCheckError(final String errorMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIViewCheckUpdate.showUpdateError(errorMsg);
                    }
                });
            }
        });
    }
}
