/*
 * Reports a verification code on success, or an error code and message.
 */
package com.beltebex.sdk.mvp.model;

public interface OnGetVcodeListener {

    void getVcodeSuccess(String code);

    void getVcodeError(int code, String message);
}
