/*
 * Reports rebinding or general success with a uid, or an error code and message.
 */
package com.beltebex.sdk.mvp.iview;

public interface OnSDKListening {
    void reBindingSuccess(boolean isTheSucces, String uid);

    void onSuccess(boolean isTheSucces, String uid);

    void onError(int code,String uid,String msg);
}
