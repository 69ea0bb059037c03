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
	 * @param password
	 * @param code
	 */
	void register(String userName, String password, String code, OnRegisterListener onHttpListener);

	/**
	 * 发送获取验证码信息
	 *
	 * @param userName
	 */
	void getVcode(String userName, OnGetVcodeListener onHttpListener);

}
