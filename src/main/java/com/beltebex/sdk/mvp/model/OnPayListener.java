/*
 * Pay callbacks: JSON result, error message, network failure, or WX dialog finished.
 */
package com.beltebex.sdk.mvp.model;

import org.json.JSONObject;

public interface OnPayListener {

    void paySuccess(JSONObject data);

    void payError(String message);

    void payNetworkError();

    void payWXDialogFinsh();
}
