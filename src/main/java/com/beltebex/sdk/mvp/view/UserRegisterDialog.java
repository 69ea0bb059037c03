/*
 * A registration dialog that collects a phone number, a password typed twice and a verification
 * code, checks them locally, and passes requests to UserRegisterPresenter. The presenter reports
 * back through the IUserRegisterView callbacks here, which drive the countdown button, the loading
 * dialog and the OnRegisterListener. Each keystroke is mirrored into the "cache" preferences file.
 * That input is restored when a new dialog opens while IsBinding reports "1". The constructor's
 * order matters: layout before views, views before listeners, and restoring input before the text
 * watchers are attached.
 */
package com.beltebex.sdk.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.javabean.IsBinding;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.api.util.LanguageConfig;
import com.beltebex.sdk.api.widget.CountDownView;
import com.beltebex.sdk.api.widget.LoadingDialog;
import com.beltebex.sdk.mvp.iview.IUserRegisterView;
import com.beltebex.sdk.mvp.model.OnRegisterListener;
import com.beltebex.sdk.mvp.presenter.UserRegisterPresenter;

public class UserRegisterDialog extends Dialog implements IUserRegisterView, View.OnClickListener {

    private UserRegisterPresenter userRegisterPresenter = null;

    private Context mContext = null;
    private EditText minput_phone;                      // 输入手机号
    private EditText minput_pwd;                        // 输入密码
    private EditText minput_repwd;                      // 再次输入密码
    private EditText minput_validation_code;            // 验证码
    private CountDownView mbtn_get_code;                        // 获取验证码按钮
    private Button mbtn_registered;                     // 注册按钮
    private OnRegisterListener mOnRegisterListener = null;
    private View mUserRegisterDialog = null;
    private ImageView mRegisterImg;
    private LoadingDialog loadingDialog = null;
    /**
     * Read once in the constructor from the "UserInfo" file. In showVcodeError it decides whether
     * an already-registered number opens the login dialog or just closes this dialog.
     */
    private boolean isFast = false;             //默认不是极速登录
    /**
     * Points at the "UserInfo" file only long enough to read isFast. From then on it is the
     * "cache" file that editor, initInputInfo and the watchers use.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private String regPhone;
    private String regPwd1;
    private String regPwd2;
    private String vCode;

    public UserRegisterDialog(Context context, OnRegisterListener onRegisterListener) {
        super(context, R.style.SdkDialog);
        mContext = context;
        mOnRegisterListener = onRegisterListener;
        // isFast must be read before sp is switched to the "cache" file on the next lines, since
        // later code never sees "UserInfo" again.
        sp = mContext.getSharedPreferences("UserInfo",Context.MODE_PRIVATE);
        isFast = sp.getBoolean("isFast", false);
        sp = mContext.getSharedPreferences("cache",Context.MODE_PRIVATE);
        editor = sp.edit();
        LanguageConfig.initLanguage(context);    //语言配置
        initLayout();
        initView();
        viewEvent();
        // Runs before setInputListener, so the setText calls that restore cached input do not
        // write those same values back through the watchers.
        initInputInfo();
        setInputListener();
    }

    /**
     * Replaces the header image background, so it needs initView to have found mRegisterImg first.
     */
    public void setRegisterImg(int resID) {
        mRegisterImg.setBackgroundResource(resID);
    }

    private void initInputInfo() {
        // Cached values are restored only while IsBinding is "1". Otherwise the fields start
        // empty, but the cached entries stay in the file.
        if(IsBinding.getIsBinding().equals("1"))
        {
            minput_phone.setText(sp.getString("regPhone",""));
            minput_pwd.setText(sp.getString("regPwd1",""));
            minput_repwd.setText(sp.getString("regPwd2",""));
            minput_validation_code.setText(sp.getString("vCode",""));
        }
    }

    /**
     * Each watcher stores the field's whole current text under its own key, and these keys match
     * the ones initInputInfo reads. showRegisterSuccess later removes the two password keys.
     */
    private void setInputListener() {
        minput_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                editor.putString("regPhone",charSequence.toString());
                // commit() writes synchronously, so the file is updated on the main thread after
                // every single character change.
                editor.commit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        minput_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                editor.putString("regPwd1",charSequence.toString());
                editor.commit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        minput_repwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                editor.putString("regPwd2",charSequence.toString());
                editor.commit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        minput_validation_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                editor.putString("vCode",charSequence.toString());
                editor.commit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mUserRegisterDialog = inflater.inflate(R.layout.main_dialog_layout_register, null);
        this.setCanceledOnTouchOutside(true);
        setContentView(mUserRegisterDialog);
        // The presenter gets this dialog as its view and reads input through the getters below.
        userRegisterPresenter = new UserRegisterPresenter(mContext, this);
    }

    private void initView() {
        minput_phone = (EditText) mUserRegisterDialog.findViewById(R.id.id_input_phone);
        minput_pwd = (EditText) mUserRegisterDialog.findViewById(R.id.id_input_pwd);
        minput_repwd = (EditText) mUserRegisterDialog.findViewById(R.id.id_input_repwd);
        minput_validation_code = (EditText) mUserRegisterDialog.findViewById(R.id.id_input_validation_code);
        mbtn_get_code = (CountDownView) mUserRegisterDialog.findViewById(R.id.id_btn_get_register_code);
        mbtn_registered = (Button) mUserRegisterDialog.findViewById(R.id.id_btn_register);
        mRegisterImg = (ImageView) mUserRegisterDialog.findViewById(R.id.id_register_img);
        // The language was set by LanguageConfig.initLanguage earlier in the constructor, and "zh"
        // selects the Chinese header image.
        if (JohnsonSDKConfig.getLanguage().equals("zh")) {
            setRegisterImg(R.drawable.icon_zh_register);
        } else {
            setRegisterImg(R.drawable.icon_head_re);
        }
    }

    private void viewEvent() {
        mbtn_get_code.setOnClickListener(this);
        mbtn_registered.setOnClickListener(this);
        // The same value is applied again in showVcodeSuccess before each countdown starts.
        mbtn_get_code.setTimes(91L);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // verify only shows a toast. The code request is sent only when all three rules pass: an
        // 11-character phone, both passwords at least 6 characters, and both passwords equal. The
        // verification code is not needed at this step.
        if (id == R.id.id_btn_get_register_code) {
            Log.i("tag", "onclick!!mbtn_get_code");
            verify();
            if (getPassword().equals(getConfirmPwd()) && (getUserName().length() == 11) && (getPassword().length() >= 6) && (getConfirmPwd().length() >= 6)) {
                userRegisterPresenter.pGetVcode();
            }
        } else if (id == R.id.id_btn_register) {
            Log.i("tag", "onclick!!mbtn_registered");
            verify();
            // Registering also needs a non-empty code. If any rule fails, the user sees verify's
            // toast and then the generic registeredmsg toast. For example, a 10-digit phone shows
            // phoneerr followed by registeredmsg, while valid input with an empty code shows only
            // registeredmsg.
            if (getPassword().equals(getConfirmPwd()) && (getUserName().length() == 11) && (getPassword().length() >= 6) && (getConfirmPwd().length() >= 6) && (getVcode().length() > 0)) {
                userRegisterPresenter.pRegister();
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.registeredmsg), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The rules are checked in order and only the first one that fails is shown. Nothing is
     * returned, so callers repeat the conditions themselves.
     */
    private void verify() {
        if (!(getUserName().length() == 11)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.phoneerr), Toast.LENGTH_SHORT).show();
        } else if ((getPassword().length() < 6) || (getConfirmPwd().length() < 6)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.minpwd), Toast.LENGTH_SHORT).show();
        } else if (!getPassword().equals(getConfirmPwd())) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.pwdsame), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getUserName() {
        // Values are trimmed, so a password of spaces only counts as length 0 and fails the
        // 6-character minimum.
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
        // Both password fields are cleared, and their watchers then store empty strings in the
        // cache.
        minput_pwd.setText("");
        minput_repwd.setText("");
    }

    @Override
    public void showRegistering() {
        // A new LoadingDialog is created on each call. showRegisterSuccess dismisses it, and
        // showRegisterError resets it to show the error text.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setLoadingText(mContext.getResources().getString(R.string.registered));
        loadingDialog.show();
    }

    @Override
    public void hideRegister() {

    }

    @Override
    public void showVcodeSuccess(String msg) {
        // The countdown starts only if it is not already running, so a second success response
        // does not restart it.
        if(!mbtn_get_code.isRun()){
            mbtn_get_code.setTimes(91L);
            mbtn_get_code.CountDownRun();
        }
        Toast.makeText(mContext, mContext.getResources().getString(R.string.vcode_sending),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showVcodeError(int errorCode, String errMsg) {
        // Any code error stops a running countdown, which lets the user ask for a code again.
        if(mbtn_get_code.isRun())
        {
            mbtn_get_code.StopCountDownRun();
        }
        switch (errorCode) {
            case 4920: // 手机号已注册
                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_is_register_please_login), Toast.LENGTH_LONG).show();
                Log.i("tag","isFast="+isFast);
                // In fast mode, the login dialog opens with this phone number filled in and this
                // dialog stays open. Setting IsBinding to "1" makes the next register dialog
                // restore the cached input. Outside fast mode the dialog just closes.
                if (isFast) {
                    UserLoginDialog dialog = JohnsonSDK.callLogin(mContext, true, null);
                    dialog.setUserName(getUserName());
                    dialog.setCanceledTouchOutside(true);
                    IsBinding.setIsBinding("1");
                    IsBinding.setExt("");
                } else {
                    this.dismiss();
                }
                break;
            default:
                Toast.makeText(mContext, errMsg, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void showRegisterSuccess(String uuid) {
        Log.i("tag", "UserRegisterDialog showRegisterSuccess");
        Toast.makeText(mContext, mContext.getResources().getString(R.string.registeredyes), Toast.LENGTH_SHORT).show();
        // The phone and code entries remain in the cache.
        editor.remove("regPwd1").remove("regPwd2").commit();   //注册成功后不再保留密码
        // The listener is told before the loading dialog and this dialog are dismissed.
        mOnRegisterListener.registerSuccess(uuid);
        loadingDialog.dismiss();
        this.dismiss();
    }

    @Override
    public void showRegisterError(int errorCode, String phone, String errMsg) {
        Log.i("tag", "UserRegisterDialog showRegisterError");
        // The listener gets the error first. The loading dialog then stays visible and shows
        // errMsg.
        mOnRegisterListener.registerErr(errorCode, phone, errMsg);
        loadingDialog.resetLoadingView(errMsg);
    }

    @Override
    public void reBindingSuccess(boolean isFastPlay, String uuid) {
        mOnRegisterListener.reBindingSuccess(isFastPlay,uuid);
    }
    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingDialog != null) {
            loadingDialog = null;
            Log.i("tag", "loadingDialog dismiss执行！！！");
        }
    }
}
