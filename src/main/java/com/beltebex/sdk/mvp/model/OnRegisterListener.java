/*
 * Reports registration success, an error with code and phone, or a rebinding result.
 */
package com.beltebex.sdk.mvp.model;

public interface OnRegisterListener {

    void registerSuccess(String msg);

    void registerErr(int code, String phone, String msg);

    void reBindingSuccess(boolean isTheSucces, String uid);

}
