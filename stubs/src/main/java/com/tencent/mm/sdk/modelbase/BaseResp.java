/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk, not served by any registry): the
 * answer IWXAPI.handleIntent hands to IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public static final int ERR_COMM = -1;

    /** 0 when the request succeeded. */
    public int errCode;
    public String errStr;

    /** The command type of the request answered, 5 for a payment. */
    public abstract int getType();
}
