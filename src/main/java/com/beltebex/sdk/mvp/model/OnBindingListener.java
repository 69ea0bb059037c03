/*
 * Binding outcome callbacks: string results on success, a message on error.
 */
package com.beltebex.sdk.mvp.model;

public interface OnBindingListener {

    void onSendBindingSuccess(String... strings);

    void onsendBindingError(String msg);

}
