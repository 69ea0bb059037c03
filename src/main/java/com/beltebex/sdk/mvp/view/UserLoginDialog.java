/*
 * Shows the SDK's login dialog and relays its outcome to the caller's OnLoginListener. Account
 * login, trial login, registration, password recovery and language switching all start here. The
 * view methods are callbacks for UserLoginPresenter and PreCheckUpdate. A login click does not log
 * in at once: it stores the fields, shows a loading dialog and calls pUpdate, and only the
 * resulting onUpdateSuccess or onUpdateError callback runs sendLogin. The isAccountLogin flag, set
 * by the click, decides whether that becomes an account login or a trial login. Entered
 * credentials are saved to and restored from SharedPreferences.
 */
package com.beltebex.sdk.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.javabean.IsBinding;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.api.util.LanguageConfig;
import com.beltebex.sdk.api.util.SDKUpdateParameter;
import com.beltebex.sdk.api.widget.LoadingDialog;
import com.beltebex.sdk.mvp.iview.IUserLoginView;
import com.beltebex.sdk.mvp.iview.IUserUpdateView;
import com.beltebex.sdk.mvp.iview.IViewCheckUpdate;
import com.beltebex.sdk.mvp.model.OnForgetListener;
import com.beltebex.sdk.mvp.model.OnLoginListener;
import com.beltebex.sdk.mvp.model.OnRegisterListener;
import com.beltebex.sdk.mvp.presenter.PreCheckUpdate;
import com.beltebex.sdk.mvp.presenter.UserLoginPresenter;

/**
 * Acts as the view for both presenters and as its own click and checkbox listener, so all widget
 * events come back into onClick and onCheckedChanged.
 */
public class UserLoginDialog extends Dialog implements IViewCheckUpdate,IUserUpdateView, IUserLoginView,
        View.OnClickListener ,CompoundButton.OnCheckedChangeListener {
    /**
     * sp and editor come from the same preferences file, so values written by saveAccount are the
     * ones initUserInfo reads back on the next construction.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Holds only the most recent loading dialog; showLoading and showLoginError each create a new
     * one and overwrite this reference.
     */
    private LoadingDialog loadingDialog = null;

    private EditText minput_user;
    /*输入用户名(请使用手机号注册)*/

    private EditText minput_pwd;
    /*输入密码*/

    private CheckBox mcheck_save_pwd;
    /*记住密码*/

    private Button mbtn_login;
    /*登陆*/

    private TextView mtext_registered;
    /*注册*/

    private TextView mtext_forget;
    /*找回密码*/

    private TextView mtext_fastplay;
    /*试玩登陆*/

    private View loginDialogView;

    private Context mContext;

    private UserLoginPresenter mUserLoginPresenter;

    private ImageView mLoginImg;

    private TextView mSwitchLanguage;

    /**
     * Created lazily in the constructor and used only for the version check sent at construction.
     */
    private PreCheckUpdate mPreCheckUpdate= null;

    private TextView mtext_check;

    /**
     * Receives every terminal result: login success or error, binding, and the confirmed back
     * navigation in goBack.
     */
    private OnLoginListener onLoginListener;


    /**
     * mURL, mIsUpdate and mMust hold the last values given to showUpdateSuccess and are forwarded
     * as extras to UpdateActivity.
     */
    private  String  mURL = null;
    /*默认为不显示提示窗口*/
    private boolean isClickable = true;

    private int mIsUpdate;

    /*区分登陆方式  true--账户登陆   false--试玩登陆*/
    private boolean  isAccountLogin = false;


    private int mMust;

    /**
     * True until the first update callback arrives, so the pUpdate fired by the constructor never
     * leads to a login; only later pUpdate calls from clicks do.
     */
    private boolean isFirstUpdate = true;

    /**
     * Handles the version check result: isUpdate 0 only keeps the buttons clickable, 1 also opens
     * UpdateActivity with the three values, and any other value leaves the dialog unchanged.
     */
    @Override
    public void showUpdateSuccess(int isUpdate, int must, String url) {
        mIsUpdate = isUpdate;
        mMust = must;
        mURL = url;

        switch (mIsUpdate){
            case 0:
                isBtnClick(true);
                break;
            case 1:
                if (must == 1){
                    /*强制更新*/
                    isBtnClick(true);
                }else {
                    /*不强制更新*/
                    isBtnClick(true);
                }
                // Reached only for isUpdate == 1, since case 1 is the last case and has no break;
                // for example (1, 0, url) starts UpdateActivity with mMust = 0.
                Intent update = new Intent(mContext, UpdateActivity.class);
                update.putExtra("mIsUpdate",mIsUpdate);
                update.putExtra("mMust",mMust);
                update.putExtra("mURL",mURL);
                mContext.startActivity(update);
        }
    }

    @Override
    public void showUpdateError(String errorMsg) {

    }

    /**
     * Continues a login click after pUpdate succeeds, but only from the second callback onward;
     * while isClickable is false it shows the str_isTrue toast and does not log in.
     */
    @Override
    public void onUpdateSuccess(String app_id, String uuid, String session, String ext) {
        if (!isFirstUpdate) {
            if (isClickable) {
                sendLogin();
            } else {
                Toast.makeText(mContext, R.string.str_isTrue, Toast.LENGTH_SHORT).show();
            }
        }
        isFirstUpdate = false;
    }

    @Override
    public void onUpdateError(String errorCode, String errMsg) {
        // On an update error the login still goes ahead, without the isClickable check that the
        // success path makes.
        if (!isFirstUpdate){
            sendLogin();
        }
        isFirstUpdate = false;
    }

    /**
     * isShowFastPlayButton controls only whether the trial-login link is visible; the listener is
     * stored before any callback can reach it.
     */
    public UserLoginDialog(Context context,boolean isShowFastPlayButton, OnLoginListener onLoginListener) {
        super(context, R.style.SdkDialog);
        mContext = context;
        this.onLoginListener = onLoginListener;

        //发送验证码后返回的是否绑定账户状态==0无绑定状态 1存在绑定状态
        IsBinding.setIsBinding("0");
        //发送验证码后返回的ext==uuid
        IsBinding.setExt("");

        // The order matters: initData opens the preferences used by initUserInfo, initLayout
        // creates the presenter and view root that initView and pUpdate need, and viewEvent
        // registers the checkbox listener before initUserInfo sets its checked state.
        initData();
        LanguageConfig.initLanguage(context);
        initLayout();
        initView();
        viewEvent();
        initUserInfo();
        //是否显示试玩账号
        isShowFastPlayButton(isShowFastPlayButton);


        // This first pUpdate only consumes the isFirstUpdate flag in its callback and triggers no
        // login.
        mUserLoginPresenter.pUpdate();

        if (mPreCheckUpdate == null){
            mPreCheckUpdate = new PreCheckUpdate(context,this);
        }

        String app_id = JohnsonSDKConfig.getApp_id();
        String sdk_ver = SDKUpdateParameter.getVersionSDK();
        int sdk_verCode = SDKUpdateParameter.getVersionCode(context);
        String app_verName = SDKUpdateParameter.getVersionName(context);
        String os = SDKUpdateParameter.getOS();
        String language = SDKUpdateParameter.getLanguage();

        // Sends the app id, SDK and app versions, OS and language; the answer arrives in
        // showUpdateSuccess or showUpdateError.
        mPreCheckUpdate.pCheckUpdate(app_id,sdk_ver,sdk_verCode,app_verName,os,language);

    }

    private void initData() {

        // Holds the remembered user name, password and "remember" flag used by saveAccount and
        // initUserInfo.
        sp = mContext.getSharedPreferences("com_beltebex_appstore_config", Context.MODE_APPEND);
        editor = sp.edit();

        // Resets isFast in the UserInfo preferences each time the dialog is built; commit writes
        // it synchronously.
        mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putBoolean("isFast",false).commit();

        String language = JohnsonSDK.getLanguage(mContext);

        JohnsonSDK.setLanguage(language);
    }

    private void initLayout(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        loginDialogView = inflater.inflate(R.layout.main_dialog_layout_login,null);

        // Keeps a touch outside the dialog from dismissing it.
        setCanceledTouchOutside(false);

        setContentView(loginDialogView);

        // The presenter gets the application context, so it does not keep a reference to the
        // dialog's context, and this dialog serves as both its update view and its login view.
        mUserLoginPresenter = new UserLoginPresenter(mContext.getApplicationContext(),this,this);

    }

    private void initView(){
        minput_user = (EditText) loginDialogView.findViewById(R.id.id_input_user);
        minput_pwd = (EditText) loginDialogView.findViewById(R.id.id_input_pwd);
        mcheck_save_pwd = (CheckBox) loginDialogView.findViewById(R.id.id_check_save_pwd);
        mbtn_login = (Button) loginDialogView.findViewById(R.id.id_btn_login);
        mtext_check = (TextView)loginDialogView.findViewById(R.id.id_check_tv);
        mtext_registered = (TextView) loginDialogView.findViewById(R.id.id_text_registered);
        mtext_fastplay = (TextView) loginDialogView.findViewById(R.id.id_text_fastplay);
        mtext_forget = (TextView) loginDialogView.findViewById(R.id.id_text_forget);
        mLoginImg = (ImageView) loginDialogView.findViewById(R.id.id_login_img);
        mSwitchLanguage = (TextView) loginDialogView.findViewById(R.id.id_switch_language);

        //按当前语言设置切换按钮文字和头图
        if (JohnsonSDKConfig.getLanguage().equals("zh")) {
            // The switch button shows the label of the language it switches to, so under "zh" it
            // carries the other language's name along with the zh header image.
            mSwitchLanguage.setText("ئۇيغۇرچە");
            mLoginImg.setBackgroundResource(R.drawable.icon_zh_jianxun);
        } else {
            mSwitchLanguage.setText("汉语");
            mLoginImg.setBackgroundResource(R.drawable.icon_head_jx);
        }

    }

    private void viewEvent(){
        mbtn_login.setOnClickListener(this);
        mtext_registered.setOnClickListener(this);
        mtext_fastplay.setOnClickListener(this);
        mtext_forget.setOnClickListener(this);
        mcheck_save_pwd.setOnCheckedChangeListener(this);
        mSwitchLanguage.setOnClickListener(this);

        //默认为不显示提示窗口
        isBtnClick(true);
    }

    @Override
    public void setCanceledTouchOutside(boolean isLoginTouch) {
        setCanceledOnTouchOutside(isLoginTouch);
    }

    @Override
    public void setUserName(String name) {
        minput_user.setText(name);
    }

    @Override
    public String getUserName() {
        Log.i("tag","UserLoginDialog getUserName");
        return minput_user.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        Log.i("tag","UserLoginDialog getPassword");
        return minput_pwd.getText().toString().trim();
    }

    @Override
    public void setPassword(String password) {
        minput_pwd.setText(password);
    }

    @Override
    public void clearUserName() {
        Log.i("tag","UserLoginDialog clearUserName");
        minput_user.setText("");
    }

    @Override
    public void clearPassword() {
        Log.i("tag","UserLoginDialog clearPassword");
        minput_pwd.setText("");
    }

    @Override
    public void showLoading() {
        Log.i("tag","UserLoginDialog showLoading");
        // A new LoadingDialog is created on every call, with the R.string.logining text.
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setLoadingText(mContext.getResources().getString(R.string.logining));
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        Log.i("tag","UserLoginDialog hideLoading");
        // The null check covers a call made before any loading dialog exists.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoginSuccess(boolean isFastPlay,String uuid) {
        Log.i("tag","UserLoginDialog showLoginSuccess="+uuid);
        // The listener is told first, with the current SDK language; the binding callback follows
        // only when IsBinding was set to "1", which the constructor resets to "0".
        onLoginListener.loginSuccess(isFastPlay,uuid,JohnsonSDK.getLanguage());
        if (IsBinding.getIsBinding().equals("1")){
            onLoginListener.bindingAccount(isFastPlay,uuid);
        }
        // The loading dialog is closed before this dialog is dismissed.
        loadingDialog.dismiss();
        dismiss();
    }

    @Override
    public void showLoginError(String errMsg) {
        Log.i("tag","UserLoginDialog showLoginError==="+errMsg);
        // A fresh LoadingDialog shows the error text in place of the spinner, after the listener
        // has been told of the error.
        loadingDialog = new LoadingDialog(mContext);
        onLoginListener.loginError(errMsg);
        loadingDialog.resetLoadingView(errMsg);
        loadingDialog.show();
    }

    @Override
    public void bindingAccount(boolean isBinding,String uuid) {
        // Opens UserBindingDialog with the shared presenter, then hides the loading dialog; when
        // isBinding is false nothing happens.
        if (isBinding){
            UserBindingDialog dialog = new UserBindingDialog(mContext,uuid,mUserLoginPresenter);
            dialog.show();
            hideLoading();
        }

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        /*账户登陆*/
        if (i == R.id.id_btn_login) {
            if (isClickable) {
                // Both fields are trimmed first, so input made only of spaces counts as empty and
                // shows the logininfor toast.
                if ((minput_user.getText().toString().trim().equals ("")) | (minput_pwd.getText().toString().trim().equals (""))) {
                    Toast.makeText (mContext, R.string.logininfor, Toast.LENGTH_SHORT).show ();
                } else {
                    // The flag is set before pUpdate so that sendLogin, run later from the update
                    // callback, picks pLogin.
                    isAccountLogin = true;
                    showLoading ();
                    saveAccount ();
                    // Credentials are saved before the request, so the remembered values reflect
                    // this attempt whatever its outcome.
                    mUserLoginPresenter.pUpdate ();
                }
            }else{
                Toast.makeText(mContext,R.string.str_isTrue,Toast.LENGTH_SHORT).show();
            }

        /*注册*/
        } else if (i == R.id.id_text_registered) {
            if (isClickable){
                initUserRegisterDialog();
            }else{
                Toast.makeText(mContext,R.string.str_isTrue,Toast.LENGTH_SHORT).show();
            }

        /*试玩登陆*/
        } else if (i == R.id.id_text_fastplay) {
            // Trial login skips the field check and saveAccount, sets isAccountLogin to false, and
            // routes through pUpdate to pFastPlayLogin.
            if (isClickable){
                isAccountLogin = false;
                showLoading();
                mUserLoginPresenter.pUpdate();
            }else{
                Toast.makeText(mContext,R.string.str_isTrue,Toast.LENGTH_SHORT).show();
            }

        /*找回密码*/
        } else if (i == R.id.id_text_forget) {
            if (isClickable){
                initUserForgetDialog();
            }else{
                Toast.makeText(mContext,R.string.str_isTrue,Toast.LENGTH_SHORT).show();
            }

        /*切换语言*/
        } else if (i == R.id.id_switch_language) {
            // Only "zh" and "ar" are handled; with any other current language the click does
            // nothing.
            if (JohnsonSDK.getLanguage().equals("zh")) {

                //当前为汉语状态，准备切换成阿拉伯文

                JohnsonSDK.saveLanguage(mContext, "ar");

                JohnsonSDK.setLanguage("ar");

                // The labels are read from resources after the language is reconfigured to "ar",
                // so they come in that language.
                LanguageConfig.initLanguage(mContext,"ar");


                String name =(String) mContext.getText(R.string.account);
                String pwd = (String) mContext.getText(R.string.pwd);
                String remember = (String) mContext.getText(R.string.remember);
                String forget = (String) mContext.getText(R.string.forget);
                String fastplay = (String) mContext.getText(R.string.fastplay);
                String registered = (String) mContext.getText(R.string.registered);
                String login = (String) mContext.getText(R.string.login);

                reSetLanguage(R.drawable.icon_head_jx,"汉语",name,pwd,remember,forget,fastplay,registered,login);

            } else if (JohnsonSDK.getLanguage().equals("ar")){

                //当前为阿拉伯文状态，正准备切换成汉语

                JohnsonSDK.saveLanguage(mContext, "zh");

                // The zh switch passes literal Chinese labels to reSetLanguage instead of reading
                // them from resources.
                JohnsonSDK.setLanguage("zh");

                LanguageConfig.initLanguage(mContext,"zh");

                reSetLanguage(R.drawable.icon_zh_jianxun,"ئۇيغۇرچە","账户","密码","记住密码","找回密码","试玩","注册","登录");
            }
        }
    }

    /**
     * Relabels the existing widgets in place rather than rebuilding the layout, so typed text and
     * the checkbox state survive the switch.
     */
    private void reSetLanguage(int resID,String SwitchLanguage,String name,String pwd,String checkText,String forget,String fastplay,String registered,String login){

        mLoginImg.setBackgroundResource(resID);
        minput_user.setHint(name);
        minput_pwd.setHint(pwd);
        mtext_check.setText(checkText);
        mtext_fastplay.setText(fastplay);
        mtext_forget.setText(forget);
        mtext_registered.setText(registered);
        mbtn_login.setText(login);
        mSwitchLanguage.setText(SwitchLanguage);
    }

    /*找回密码*/
    private void initUserForgetDialog(){
        UserForgetDialog userForgetDialog = new UserForgetDialog(mContext, new OnForgetListener() {
            @Override
            public void forgetSuccess(String forgetMsg) {
                Log.i("tag","找回密码回调接口！");
                // A successful recovery is reported as a non-trial login, with the message passed
                // as the uuid, and this dialog closes; a recovery error only logs.
                onLoginListener.loginSuccess(false,forgetMsg,JohnsonSDK.getLanguage());
                dismiss();
            }

            @Override
            public void forgetError(String errMsg) {
                Log.i("tag","找回密码失败回调接口="+errMsg);
            }
        });
        userForgetDialog.show();
    }

    private void initUserRegisterDialog(){
        UserRegisterDialog userRegisterDialog = new UserRegisterDialog(mContext, new OnRegisterListener() {
            @Override
            public void registerSuccess(String msg) {
                Log.i("tag","注册成功返回的uuid="+msg);
                // A successful registration is reported the same way, with the returned value as
                // the uuid; registerErr and reBindingSuccess only log.
                onLoginListener.loginSuccess(false,msg,JohnsonSDK.getLanguage());
                dismiss();
            }

            @Override
            public void registerErr(int errorCode, String phone, String errMsg) {
                Log.i("tag","注册失败返回的registerErr="+errMsg);
            }

            @Override
            public void reBindingSuccess(boolean isFastPlay, String uuid) {
                Log.i("tag","跳转到登录界面");
            }
        });
        userRegisterDialog.show();
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Log.i("tag", "onCheckedChanged点击事件！");
        // Every toggle of "remember password" saves at once, so unchecking removes the stored
        // password right away.
        saveAccount();
    }

    private void saveAccount(){
        // The user name is stored on every save, whether or not the password is remembered.
        editor.putString("USER_NAME", minput_user.getText().toString().trim());
        // Checked stores the trimmed password with remember = true, unchecked deletes it; commit
        // writes synchronously.
        if (mcheck_save_pwd.isChecked()) {
            editor.putBoolean("remember", true);
            editor.putString("PASSWORD", minput_pwd.getText().toString().trim());
        } else if (!mcheck_save_pwd.isChecked()) {
            editor.putBoolean("remember", false);
            editor.remove("PASSWORD");
        }
        editor.commit();
    }

    public void initUserInfo(){
        // Missing keys fall back to "" and false, so on a first run both fields are empty and the
        // box is unchecked.
        String name = sp.getString("USER_NAME","");
        minput_user.setText(name);
        boolean choseRemember = sp.getBoolean("remember", false);
        // The password is filled in only when "remember" was stored as true.
        if (choseRemember){
            String pwd = sp.getString("PASSWORD", "");
            minput_pwd.setText(pwd);
            mcheck_save_pwd.setChecked(true);
        }else if(!choseRemember) {
            mcheck_save_pwd.setChecked(false);
            Log.i("tag","initUserInfo else");

        }

    }

    private void isShowFastPlayButton(boolean ShowFastPlay) {
        Log.i("tag", "");
        if (!ShowFastPlay) {

            // INVISIBLE hides the trial link but keeps its space in the layout.
            mtext_fastplay.setVisibility(View.INVISIBLE);
        }
    }

    private void isBtnClick(boolean isClick){
        isClickable = isClick;
    }



    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Only drops the reference; the loading dialog itself is not dismissed here.
        if (loadingDialog != null){
            loadingDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void goBack(){
        // Asks for confirmation; the positive button calls onLoginListener.goBack and dismisses
        // this dialog, while the negative button closes only the prompt.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getString(R.string.str_dialog_goback));
        builder.setNegativeButton(mContext.getResources().getString(R.string.str_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.setPositiveButton(mContext.getResources().getString(R.string.dialog_pay_surebtn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onLoginListener.goBack();
                dismiss();
            }
        });

        builder.show();
    }

    /**
     * 点击登陆或者试玩调用
     */
    private void sendLogin(){
        // Chosen by the flag set in the last onClick: true leads to pLogin, false to
        // pFastPlayLogin.
        if (isAccountLogin){
            mUserLoginPresenter.pLogin();
        }else {
            mUserLoginPresenter.pFastPlayLogin();
        }
    }
}
