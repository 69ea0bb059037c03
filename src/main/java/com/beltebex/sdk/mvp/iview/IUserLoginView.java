package com.beltebex.sdk.mvp.iview;

/**
 * View contract for login, including the account-binding result that follows a login.
 */
public interface IUserLoginView {

	/**
	 * 显示 用户名
	 *
	 * @param userName
	 */
	void setUserName(String userName);

	/**
	 * 显示密码
	 *
	 * @param passWord
	 */
	void setPassword(String passWord);

	/**
	 * 登陆失败的回调
	 *
	 * @param msg
	 */
	void showLoginError(String msg);

	/**
	 * 登陆成功的回调
	 *
	 * @param isFastPlay
	 * @param uuid
	 */
	void showLoginSuccess(boolean isFastPlay, String uuid);

	/**
	 * 绑定回调
	 *
	 * @param isSuccess
	 * @param msg
	 */
	void bindingAccount(boolean isSuccess, String msg);

	/**
	 * 获取用户名
	 */
	String getUserName();

	/**
	 * 获取密码
	 */
	String getPassword();

	void clearUserName();

	void clearPassword();

	/**
	 * 显示 正在加载...
	 */
	void showLoading();

	/**
	 * 隐藏 正在加载...
	 */
	void hideLoading();

	/**
	 * 设置点击外部可点击
	 */
	void setCanceledTouchOutside(boolean isClick);

}
