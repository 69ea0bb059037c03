package com.beltebex.sdk.mvp.iview;

/**
 * View contract for registration, first fetching a verification code and then submitting the
 * account.
 */
public interface IUserRegisterView
{
	/**
	 * 显示"获取"验证码的消息--"获取"失败或成功
	 *
	 * @param msg
	 */
	void showVcodeSuccess(String msg);

	/**
	 * 显示"获取"验证码的错误
	 *
	 * @param code
	 * @param msg (用户名已存在等...)
	 */
	void showVcodeError(int code, String msg);

	/**
	 * 显示注册错误
	 *
	 * @param code
	 * @param phone
	 * @param msg
	 */
	void showRegisterError(int code, String phone, String msg);

	/**
	 * 显示注册成功
	 *
	 * @param msg
	 */
	void showRegisterSuccess(String msg);

	/**
	 * 获取用户名
	 */
	String getUserName();

	/**
	 * 获取密码
	 */
	String getPassword();

	/**
	 * Second password entry, kept apart from getPassword so the two can be compared.
	 */
	String getConfirmPwd();

	/**
	 * 获取验证码
	 */
	String getVcode();

	void clearUserName();

	void clearPassword();

	/**
	 * 显示注册中...
	 */
	void showRegistering();

	/**
	 * 隐藏注册中...
	 */
	void hideRegister();
	/**
	 * Reports a rebinding result for the given name, kept apart from the plain registration
	 * success.
	 */
	void reBindingSuccess(boolean isTheSuccess, String name);
}
