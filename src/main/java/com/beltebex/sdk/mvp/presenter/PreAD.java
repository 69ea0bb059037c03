/*
 * Wraps a Context supplied at construction and offers a parameterless ad request call.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;

/**
 * <p/>
 * 广告业务控制类
 */
public class PreAD {

    private Context mContext;


    public PreAD(Context mContext) {
        this.mContext = mContext;
    }

    public void pGetAD() {
    }
}
