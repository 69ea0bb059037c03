package com.beltebex.sdk.mvp.model;

/***
 * 登陆结果回调接口
 *
 */

public interface OnLoginListener {

	/**
	 * 登陆成功
	 *
	 * @param isFastPlay 试玩登陆
	 * @param uuid
	 * @param language SDK的语言
	 */
	void loginSuccess(boolean isFastPlay, String uuid, String language);

	/**
	 * 绑定回调
	 *
	 * @param isBindSuccess
	 * @param msg
	 */
	void bindingAccount(boolean isBindSuccess, String msg);

	/**
	 * 登陆失败
	 *
	 * @param msg
	 */
	void loginError(String msg);
	/**
	 * Asks the view to go back to the previous screen.
	 */
	void goBack();
}
