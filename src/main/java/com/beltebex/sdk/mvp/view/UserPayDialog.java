/*
 * Shows a payment-method picker and passes the chosen method to UserPayPresenter as a channel
 * code, then closes itself. The presenter is built with the payment config and reports back
 * through the IUserPayView methods, which show toasts or a separate waiting dialog for the one
 * method routed through pWXPay.
 */
package com.beltebex.sdk.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.javabean.JohnsonSDKPayConfig;
import com.beltebex.sdk.api.util.LanguageConfig;
import com.beltebex.sdk.mvp.iview.IUserPayView;
import com.beltebex.sdk.mvp.model.OnPayListener;
import com.beltebex.sdk.mvp.presenter.UserPayPresenter;

import org.json.JSONObject;

public class UserPayDialog extends Dialog implements  IUserPayView,View.OnClickListener{

	private Context mContext;
	private UserPayPresenter mUserPayPresenter;
	private View mUserPayDialog;
	private Dialog wxDialog;
	/**
	 * Static, so every instance shares it and the most recently built dialog's listener replaces
	 * any earlier one.
	 */
	public static  OnPayListener mOnPayListener;

	/********************
	 *
	 * 付款方式
	 *
	 ********************/

	//微信
	private View mPayWeiChat;

	//支付宝
	private View mPayZhiFuBao;

	//银联
	private View mPayYinLian;

	//财富通
	private View mPayCaiFuTon;
	
	public UserPayDialog(Context context,  JohnsonSDKPayConfig johnsonSdkPayConfig, OnPayListener onPayListener){
		super(context, R.style.payDialog);
		mContext = context;
		// The listener is stored before the presenter is created, so it is already set when the
		// presenter begins.
		mOnPayListener = onPayListener;

		LanguageConfig.initLanguage(context);

		initLayout();
		initView();
		initEvent();

		// The presenter is created last, after the views and click handlers are ready.
		mUserPayPresenter = new UserPayPresenter(mContext,johnsonSdkPayConfig,this);
	}//UserPayDialog(Context context, JohnsonSDKPayConfig johnsonSdkPayConfig, OnPayListener onPayListener)
	
	
	private void initLayout(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mUserPayDialog = inflater.inflate(R.layout.main_dialog_layout_paytype, null);
		setCanceledOnTouchOutside(false);
		setContentView(mUserPayDialog);
	}//initLayout()
	
	private void initView(){
		mPayWeiChat = mUserPayDialog.findViewById(R.id.id_pay_weichat);
		mPayZhiFuBao = mUserPayDialog.findViewById(R.id.id_pay_zhifubao);
		mPayYinLian = mUserPayDialog.findViewById(R.id.id_pay_yinglian);
		mPayCaiFuTon = mUserPayDialog.findViewById(R.id.id_pay_caifuton);

	}//initView()
	
	private void initEvent(){
		mPayWeiChat.setOnClickListener(this);
		mPayZhiFuBao.setOnClickListener(this);
		mPayYinLian.setOnClickListener(this);
		mPayCaiFuTon.setOnClickListener(this);
	}//initEvent()
	
	
	
	@Override
    public void showPaying() {
    }//showPaying()

    @Override
    public void showWXPaying() {
		// Creates a separate non-cancelable dialog that stays after this picker is dismissed;
		// hideWXDialog closes it.
		wxDialog = new Dialog(mContext,R.style.wxpayDialog);
		wxDialog.setContentView(R.layout.dialog_wxpay);
		wxDialog.setCanceledOnTouchOutside(false);
		wxDialog.show();

	}//showWXPaying()

    @Override
    public void hidePaying() {
    }//hidePaying()

    @Override
    public void showPaySuccess(JSONObject msg) {
    	Toast.makeText(mContext,"showPaySuccess="+msg,Toast.LENGTH_SHORT).show();
    	dismiss();
    }//showPaySuccess(JSONObject msg)

    @Override
    public void showPayError(String errMsg) {
	    Toast.makeText(mContext,"showPayError="+errMsg,Toast.LENGTH_SHORT).show();
    }//showPayError(String errMsg)

    @Override
    public void showPayNetworkError() {
	    Toast.makeText(mContext,mContext.getResources().getString(R.string.srt_network_err), Toast.LENGTH_LONG).show();
    }//showPayNetworkError()

	@Override
	public void hideWXDialog() {
		// Expects showWXPaying to have run first, since wxDialog is only assigned there.
		wxDialog.dismiss();
		Log.i("tag","hideWXDialog执行！");
	}//hideWXDialog()


	@Override
	public void onClick(View v) {
		int i = v.getId();
		// The checks are independent ifs, but a view id matches at most one of them, so each click
		// starts exactly one payment.
		if (i == R.id.id_pay_weichat) {
			// Only this view goes through pWXPay; the other three pass their code to pWebPay, and
			// every branch closes the picker right after calling the presenter.
			mUserPayPresenter.pWXPay("wxapp2");
			dismiss();
		}
		if (i == R.id.id_pay_yinglian) {

			mUserPayPresenter.pWebPay("bftpaywap");
			dismiss();
		}

		if (i == R.id.id_pay_caifuton) {
			mUserPayPresenter.pWebPay("tenpaywap");
			dismiss();
		}
		if (i == R.id.id_pay_zhifubao) {
			mUserPayPresenter.pWebPay("alipaywap");
			dismiss();
		}
	}


	@Override
	public void dismiss() {
		super.dismiss();
	}
}
