/*
 * Asks the user to confirm binding two accounts. The construction-time uuid is paired with the
 * "uuid" stored in the "UserInfo" preferences. Confirming hands both to PreBinding and closes the
 * dialog at once, and the result comes back through onBindingSuccess or onBindingError. On success
 * it marks binding as "0" and calls the login presenter again so login handles the rest. Both ids
 * are static, so every instance and the static getters share the values written by the most recent
 * construction.
 */
package com.beltebex.sdk.mvp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.base.BaseDialog;
import com.beltebex.sdk.api.javabean.IsBinding;
import com.beltebex.sdk.api.util.UtilLog;
import com.beltebex.sdk.mvp.iview.IUserBindingView;
import com.beltebex.sdk.mvp.presenter.PreBinding;
import com.beltebex.sdk.mvp.presenter.UserLoginPresenter;

/**
 * bindingDialog
 */
public class UserBindingDialog extends BaseDialog implements IUserBindingView, View.OnClickListener {
    private Button mBtnSure = null;
    private Button mBtnCancel = null;
    /**
     * Static: each new dialog overwrites it, and callers read it through getFastUUID.
     */
    private static String fastUUID = null;
    private static String uuid = null;
    private Context mContext = null;
    private UserLoginPresenter mUserLoginPresenter = null;
    private PreBinding mPreBinding = null;
    private SharedPreferences sp;

    public UserBindingDialog(Context context,String uuid,UserLoginPresenter userLoginPresenter) {
        super(context);
        mContext = context;
        setUuid(uuid);
        this.uuid = uuid;
        mUserLoginPresenter = userLoginPresenter;
        sp = mContext.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // Falls back to "0" when no uuid has been stored.
        fastUUID = sp.getString("uuid", "0");
    }

    public static String getFastUUID() {
        return fastUUID;
    }

    public static void setFastUUID(String fastUUID) {
        UserBindingDialog.fastUUID = fastUUID;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        UserBindingDialog.uuid = uuid;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initFoundView() {
        setContentView(R.layout.dialog_user_binding);

        mBtnSure = (Button)findViewById(R.id.id_binding_sure);
        mBtnCancel = (Button)findViewById(R.id.id_binding_cancel);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {

        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_binding_sure) {//第一步，绑定
            // The presenter is created on the first confirm and reused afterwards.
            if (mPreBinding == null) {
                mPreBinding = new PreBinding(mContext, this);
            }
            mPreBinding.pBinding(fastUUID, uuid);
            // Closes without waiting for the binding result, which arrives later through the
            // callbacks below.
            dismiss();
        } else if (id == R.id.id_binding_cancel) {
            dismiss();
        }
    }

    @Override
    public void onBindingSuccess(String... msg) {
        // Records the new binding state before login runs again, so that login sees it.
        IsBinding.setIsBinding("0");
        mUserLoginPresenter.pLogin();//通过再次登录来进行数据处理和回调
        dismiss();
    }

    @Override
    public void onBindingError(String error) {
        UtilLog.print(error);
    }

    @Override
    public void show() {
        super.show();

        // Applied after super.show, once the window exists: centered horizontally, sized to
        // content, with 30 px side and 10 px top/bottom padding on the decor view.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(30, 10, 30, 10);
        getWindow().setAttributes(layoutParams);
    }
}
