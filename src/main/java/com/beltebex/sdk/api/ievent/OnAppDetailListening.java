/*
 * Callback for a game detail request: a GameBean on success, an error message otherwise.
 */
package com.beltebex.sdk.api.ievent;

import com.beltebex.sdk.api.javabean.GameBean;

public interface OnAppDetailListening {

	public void onGetAppDetailSuccess(GameBean gameBean);

	public void onGetAppDetailFailure(String errMsg);

}
