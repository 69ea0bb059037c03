package com.beltebex.sdk.mvp.model;

import com.beltebex.sdk.mvp.iview.OnUpdateListener;

public interface IUserLogin {

	/**
	 * 发送登陆信息
	 *
	 * @param userName
	 * @param password
	 */
	void login(String userName, String password, OnLoginListener onLoginListener);
	/**
	 * Quick-play login, sent with the quick-play session instead of the account one.
	 */
	void fastPlayLogin(String userName, String password, OnLoginListener onLoginListener);
	/**
	 * The answer comes through the listener, from its own thread; the return value is null.
	 */
	String update(OnUpdateListener onUpdateListener);
}
