/*
 * Base for SDK dialogs: it applies the SdkDialog style, keeps the context, and runs the four
 * subclass hooks from its constructor in a fixed order.
 */
package com.beltebex.sdk.api.base;

import android.app.Dialog;
import android.content.Context;

import com.beltebex.sdk.R;

public abstract class BaseDialog extends Dialog {

	public Context mContext;

	public BaseDialog(Context context) {
		super(context, R.style.SdkDialog);// 默认配置样式
		mContext = context;
		// These run inside the super constructor, before subclass field initializers, so fields
		// set by initializers are not yet assigned here.
		initData();
		initFoundView();
		initView();
		initEvent();
	}

	@Override
	public void show() {
		super.show();
	}

	protected abstract void initData();

	protected abstract void initFoundView();

	protected abstract void initView();

	protected abstract void initEvent();

}
