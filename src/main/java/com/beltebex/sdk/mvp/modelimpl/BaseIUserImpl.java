/*
 * Holds a context and, when built, loads the long and fast session strings through Session and
 * logs them, before running the tool setup step.
 */
package com.beltebex.sdk.mvp.modelimpl;

import android.content.Context;
import android.util.Log;

import com.beltebex.sdk.api.util.Session;

/**
 * 用户模块在modelImpl模块的基本类
 */

public class BaseIUserImpl {
    private Context mContext;
    private String session = null;
    private String session_fast = null;

    public BaseIUserImpl(Context context) {
        mContext = context;
        initSession();
        initTool();
    }

    //初始化session和session_fast
    private void initSession() {
        // Both values are read only here, so later changes to the stored sessions are not seen by
        // this instance.
        session = Session.initSession(mContext);
        session_fast = Session.initSessionFast(mContext);
        Log.i("tag","IUserForgetImpl session==="+session);
        Log.i("tag","IUserForgetImpl session_fast==="+session_fast);
    }

    private void initTool() {

    }

}
