package com.beltebex.sdk.mvp.model;

/**
 * Model contract for registration; getVcode has the same signature as in IUserForget.
 */
public interface IUserRegister
{

	/**
	 * 发送注册信息
	 *
	 * @param userName
	 * @param code
	 * @param password
	 */
	void register(String userName, String code, String password, OnRegisterListener onHttpListener);

	/**
	 * 发送获取验证码信息
	 *
	 * @param userName
	 */
	void getVcode(String userName, OnGetVcodeListener onHttpListener);

}
