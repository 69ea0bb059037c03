package com.beltebex.sdk.mvp.iview;

/**
 * View contract for resetting a forgotten password, first fetching a verification code and then
 * submitting the new password.
 */
public interface IUserForgetView {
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
     * 显示忘记错误
     *
     * @param msg
     */
    void showForgetError(String msg);

    /**
     * 显示忘记成功
     *
     * @param msg
     */
    void showForgetSuccess(String msg);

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
     * 显示找回密码中...
     */
    void showForgeting();

    /**
     * 隐藏找回密码中...
     */
    void hideForgeting();
}
