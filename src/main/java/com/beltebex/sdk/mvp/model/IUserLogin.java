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
	 * Login without a username or password, identified by channel and version name.
	 */
	void fastPlayLogin(String channelID, String versionName, OnLoginListener onLoginListener);
	/**
	 * The answer comes through the listener, from its own thread; the return value is null.
	 */
	String update(OnUpdateListener onUpdateListener);
}
