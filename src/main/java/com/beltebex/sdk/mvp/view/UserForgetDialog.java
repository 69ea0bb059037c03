/*
 * Password-reset dialog. The constructor inflates the layout, binds the views and wires both
 * buttons. Each button validates the fields and then asks UserForgetPresenter for a verification
 * code (pGetVcode) or a reset (pGetPwd). The presenter reads the fields back through the getters
 * and reports through the show* callbacks. A sent code starts the countdown button. A successful
 * reset notifies the OnForgetListener, closes the loading dialog opened by showForgeting, and
 * closes this dialog.
 */
package com.beltebex.sdk.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.LanguageConfig;
import com.beltebex.sdk.api.widget.CountDownView;
import com.beltebex.sdk.api.widget.LoadingDialog;
import com.beltebex.sdk.mvp.iview.IUserForgetView;
import com.beltebex.sdk.mvp.model.OnForgetListener;
import com.beltebex.sdk.mvp.presenter.UserForgetPresenter;

/**
 * 说明： UserForgetDialog
 *
 */
public class UserForgetDialog extends Dialog implements IUserForgetView, View.OnClickListener{
    private EditText minput_phone;
    private EditText minput_pwd;
    private EditText minput_repwd;
    private EditText minput_validation_code;
    private CountDownView mbtn_get_code;
    private Button mbtn_forget;
    private OnForgetListener onForgetListener;
    private View forgetDialogView;
    private Context mContext;
    private ImageView mForgetImg;
    private UserForgetPresenter userForgetPresenter;
    private LoadingDialog loadingDialog = null;
    public UserForgetDialog(Context context, OnForgetListener onForgetListener){
        super(context, R.style.SdkDialog);
        this.mContext = context;
        this.onForgetListener = onForgetListener;

        // Runs before anything is inflated, so the layout and strings load in the chosen language.
        LanguageConfig.initLanguage(context);
        // The order matters: initView looks up views inside the inflated forgetDialogView, and
        // viewEvent needs those views.
        initLayout();
        initView();
        viewEvent();
    }

    private void initLayout(){
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        forgetDialogView = layoutInflater.inflate(R.layout.main_dialog_layout_forget, null);
        setCanceledOnTouchOutside(false);
        setContentView(forgetDialogView);
        // Passes this dialog as the view, so the presenter uses the getters and callbacks here.
        userForgetPresenter = new UserForgetPresenter(mContext, this);
    }

    private void initView(){
        minput_phone = (EditText) forgetDialogView.findViewById(R.id.id_input_phone);
        minput_pwd = (EditText) forgetDialogView.findViewById(R.id.id_input_pwd);
        minput_repwd = (EditText) forgetDialogView.findViewById(R.id.id_input_repwd);
        minput_validation_code = (EditText) forgetDialogView.findViewById(R.id.id_input_validation_code);
        mbtn_get_code = (CountDownView) forgetDialogView.findViewById(R.id.id_btn_get_forget_code);
        mbtn_forget = (Button) forgetDialogView.findViewById(R.id.id_btn_forget);
        mForgetImg = (ImageView)forgetDialogView.findViewById(R.id.id_forget_img);
        // "zh" shows the Chinese header image; any other language uses the default one.
        if(JohnsonSDKConfig.getLanguage().equals("zh")){
            mForgetImg.setBackgroundResource(R.drawable.icon_zh_forget);
        }else {
            mForgetImg.setBackgroundResource(R.drawable.icon_head_forget);
        }
    }

    private void viewEvent() {
        mbtn_get_code.setOnClickListener(this);
        mbtn_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_btn_get_forget_code) {
            verify();
            // Only requests a code when the phone number has 11 characters and both passwords are
            // at least 6 characters and the same. verify() only shows a toast; it does not
            // block anything by itself.
            if(getPassword().equals(getConfirmPwd())&&getUserName().length()==11
                    &&(getPassword().length()>=6)&&getConfirmPwd().length()>=6) {
                userForgetPresenter.pGetVcode();
            }
        } else if (id == R.id.id_btn_forget) {
            verify();
            // Applies the same checks as the code request and also requires a code. When only the
            // code is empty, verify shows nothing, so the toast below is the only message.
            if(getPassword().equals(getConfirmPwd())&&getUserName().length()==11
                    &&(getPassword().length()>=6)&&getConfirmPwd().length()>=6&&getVcode().length()>0) {
                userForgetPresenter.pGetPwd();
            }else {
                Toast.makeText(mContext,mContext.getResources().getString(R.string.forgetinfoerr),Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void verify(){
        // Shows only the first failing rule. Example: a 10-character phone with mismatched
        // passwords toasts phoneerr only.
        if(getUserName().length()!=11){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.phoneerr),Toast.LENGTH_SHORT).show();
        }else if(getPassword().length()<6||getConfirmPwd().length()<6){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.minpwd),Toast.LENGTH_SHORT).show();
        }else if(!getPassword().equals(getConfirmPwd())){
            Toast.makeText(mContext,mContext.getResources().getString(R.string.pwdsame),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getUserName() {
        // Values are trimmed, so the 11-character phone check counts characters without leading or
        // trailing spaces.
        return minput_phone.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return minput_pwd.getText().toString().trim();
    }

    @Override
    public String getConfirmPwd() {
        return minput_repwd.getText().toString().trim();
    }

    @Override
    public String getVcode() {
        return minput_validation_code.getText().toString().trim();
    }

    @Override
    public void clearUserName() {
        minput_phone.setText("");
    }

    @Override
    public void clearPassword() {
        minput_pwd.setText("");
    }
    @Override
    public void showForgeting() {
        Log.i("tag","UserForgetDialog showForgeting");
        // A new LoadingDialog is created on each call. hideForgeting does nothing, so this dialog
        // is closed or reset only by the reset callbacks.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setLoadingText(mContext.getResources().getString(R.string.forgeting));
        loadingDialog.show();
    }

    @Override
    public void hideForgeting() {
    }

    @Override
    public void showVcodeSuccess(String msg) {
        Log.i("tag","showVcodeSuccess===="+msg);
        // Starts the countdown with 91 only if it is not already running, so repeated successes do
        // not restart it.
        if(!mbtn_get_code.isRun()){
            mbtn_get_code.setTimes(91L);
            mbtn_get_code.CountDownRun();
        }

        Toast.makeText(mContext,mContext.getResources().getString(R.string.vcode_sending),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showVcodeError(int errorCode, String errMsg) {
        Log.i("tag","showVcodeError===="+errMsg);
        Toast.makeText(mContext,errMsg,Toast.LENGTH_LONG).show();
        // Stops the countdown after a failed request so the button can be pressed again.
        if(mbtn_get_code.isRun()){
            mbtn_get_code.StopCountDownRun();
        }
    }

    @Override
    public void showForgetSuccess(String forgetMsg) {
        Log.i("tag","UserForgetDialog showForgetSuccess");
        Toast.makeText(mContext,mContext.getResources().getString(R.string.forgetyes),Toast.LENGTH_SHORT).show();
        onForgetListener.forgetSuccess(forgetMsg);
        // Closes the loading dialog that showForgeting opened.
        loadingDialog.dismiss();
        dismiss();
    }

    @Override
    public void showForgetError(String errMsg) {
        Log.i("tag","UserForgetDialog showForgetError");
        onForgetListener.forgetError(errMsg);
        // Keeps the reset dialog open and shows the error text inside the loading view.
        loadingDialog.resetLoadingView(errMsg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops only the reference and does not dismiss the loading dialog itself.
        if(loadingDialog != null){
            loadingDialog = null;
            Log.i("tag","loadingDialog dismiss执行！！！");
        }
    }
}
