/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk, not served by any registry): a
 * request the app hands to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** The command type, 5 for a payment. */
    public abstract int getType();
}
