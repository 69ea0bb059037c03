package com.beltebex.sdk.mvp.model;

/**
 * Model contract for payment; both methods take their parameters as one JSON string.
 */
public interface IUserPay
{
	/**
	 * 发送微信支付参数
	 *
	 * @param jsonObject
	 */
	void wxPay(String jsonObject,OnPayListener onPayListener);
	/**
	 * 发送web支付参数
	 *
	 * @param jsonObject
	 */
	void webPay(String jsonObject,OnPayListener onPayListener);
}
