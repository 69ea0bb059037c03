/*
 * Callback for the entrance request: a uri plus a GameBean list on success, or an error message.
 */
package com.beltebex.sdk.api.ievent;

import com.beltebex.sdk.api.javabean.GameBean;

import java.util.List;

public interface OnAppEntranceListening {

	public void onGetAppEntranceSuccess(String uri, List<GameBean> gameBeanList);

	public void onGetAppEntranceError(String errMsg);

}
