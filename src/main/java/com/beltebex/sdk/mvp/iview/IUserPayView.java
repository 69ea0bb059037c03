/*
 * Callbacks a pay screen implements to show paying progress, result data, errors and a separate WX
 * dialog.
 */
package com.beltebex.sdk.mvp.iview;

import org.json.JSONObject;

public interface IUserPayView
{

    void showPaySuccess(JSONObject data);

    void showPayError(String Msg);

    void showPayNetworkError();

    void hideWXDialog();

    /**
     * 显示"充值中..."
     */
    void showPaying();

    void showWXPaying();

    /**
     * 隐藏"充值中..."
     */
    void hidePaying();
}
