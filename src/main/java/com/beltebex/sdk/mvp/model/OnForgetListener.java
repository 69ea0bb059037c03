/*
 * Reports a forget request's success or error, each with a message.
 */
package com.beltebex.sdk.mvp.model;

public interface OnForgetListener {

    void forgetSuccess(String msg);

    void forgetError(String msg);

}
