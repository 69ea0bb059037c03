/*
 * Receives WeChat SDK result intents, hands them to the IWXAPI object and reports a payment
 * outcome in a modal dialog. onCreate builds the API object and passes it the launching intent.
 * onNewIntent does the same for intents sent to an existing instance, and both paths reach onResp.
 * onResp chooses a message by error code and calls initDialog, or finishes at once for other
 * response types. The activity sets no layout of its own, and its dialog can't be cancelled, so
 * the dialog's button both dismisses it and finishes the activity.
 */
package com.beltebex.sdk.api.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beltebex.sdk.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private Dialog dialog;
    private TextView dialogText;
    private Button payBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	// This must run before onNewIntent, which uses api without a null check.
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this result rather than the
		// first one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}


	@Override
	public void onResp(BaseResp resp) {
		// Result code from the WeChat SDK: 0 shows the paid message, -2 the cancelled message, -1
		// and any other code the failure message.
		int		res	= resp.errCode;
		Log.d("tag", "WXpay_Code回调 = " + res);

		// Only responses of type 5 are treated as pay results; other response types close the
		// screen.
		if (resp.getType() == 5) {
			// The three checks never overlap: for example, res -1 fails the first and third tests
			// and shows payno.
			if (res == 0) {
				initDialog(R.string.payyes);
				Log.i("tag", "微信支付返回的值1=" + res);
			}
			if (res != 0 && res != -2) {
				initDialog(R.string.payno);
				Log.i("tag", "微信支付返回的值-1==" + res);
			}
			if (res == -2) {
				initDialog(R.string.paycancel);
				Log.i("tag", "微信支付返回的值-2==" + res);
			}
		} else {
			finish();
		}
	}
	private void initDialog(int showText){

        // Each call builds a new dialog, and the fields then point at the latest one.
        dialog = new Dialog(this, R.style.loadingDialog);

        dialog.setContentView(R.layout.dialog_pay_progress);
        dialogText = (TextView) dialog.findViewById(R.id.dialogText);
        payBtn = (Button) dialog.findViewById(R.id.id_btn_pay);
        dialogText.setTextColor(Color.BLACK);
        dialogText.setText(showText);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Back and the other listed keys are consumed without action, so they never reach the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_STAR:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_SYM:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
