package com.beltebex.sdk.mvp.model;

/**
 * Model contract for password recovery, both fetching the code and resetting the password.
 */
public interface IUserForget {

    /**
     * 发送找回密码信息
     *
     * @param userName
     * @param code
     * @param password
     */
    void forget(String userName, String code, String password, OnForgetListener onHttpListener);

    /**
     * 发送获取验证码信息
     *
     * @param userName
     */
    void getVcode(String userName, OnGetVcodeListener onHttpListener);

}
