/*
 * Loads the entrance screen's background and game list for a given language and passes them to a
 * view. pGetApps hands the language to a ModelAppEntrance built in the constructor. Its success
 * callback delivers both the background string and the list together, and its error callback
 * delivers a message. Both are posted through a Handler so the view runs on the constructing
 * thread's Looper.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.api.ievent.OnAppEntranceListening;
import com.beltebex.sdk.api.javabean.GameBean;
import com.beltebex.sdk.mvp.iview.IViewAppEntrance;
import com.beltebex.sdk.mvp.model.IModelAppEntrance;
import com.beltebex.sdk.mvp.modelimpl.ModelAppEntrance;

import java.util.List;

/**
 * <p/>
 * 主看视图业务控制类
 */
public class PreAppEntrance {
    private Handler mHandler;

    private Context mContext;
    private IViewAppEntrance iViewAppEntrance;
    private IModelAppEntrance iModelAppEntrance;

    public PreAppEntrance(Context context, IViewAppEntrance iViewAppEntrance) {
        this.mContext = context;
        // Requires a Looper on the constructing thread; callbacks are later run on that thread.
        this.mHandler = new Handler();
        this.iViewAppEntrance = iViewAppEntrance;
        this.iModelAppEntrance = new ModelAppEntrance();
    }

    public void pGetApps(String language) {
        iModelAppEntrance.getAppEntrance(language, new OnAppEntranceListening() {
            @Override
            public void onGetAppEntranceSuccess(final String background, final List<GameBean> gameBeanList) {
                // Background and list are captured as finals and forwarded unchanged, including
                // null or empty values.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iViewAppEntrance.onAppEntranceSuccess(background, gameBeanList);
                    }
                });
            }

            @Override
            public void onGetAppEntranceError(final String err) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iViewAppEntrance.onAppEntranceError(err);
                    }
                });
            }
        });
    }
}
