/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served by any registry).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Sends the request; its answer comes back to the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Hands the answer held in the intent to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
