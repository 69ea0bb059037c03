package com.beltebex.sdk.mvp.model;

/**
 * Model contract for password recovery, both fetching the code and resetting the password.
 */
public interface IUserForget {

    /**
     * 发送找回密码信息
     *
     * @param userName
     * @param password
     * @param code
     */
    void forget(String userName, String password, String code, OnForgetListener onHttpListener);

    /**
     * 发送获取验证码信息
     *
     * @param userName
     */
    void getVcode(String userName, OnGetVcodeListener onHttpListener);

}
