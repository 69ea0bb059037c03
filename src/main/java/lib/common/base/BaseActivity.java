/*
 * Base activity that, in onCreate, registers itself in BaseApplication's activity list, sets the
 * layout from initLayoutID and then runs initData, initView and initEvent in that order. Runtime
 * permissions go through a static method. It stores one static listener and asks the application's
 * top activity, with request code 1, for whatever is not yet granted. onRequestPermissionsResult
 * of that activity delivers the outcome. finish and onDestroy both take the activity off the list,
 * so getTopActivity tracks the newest activity still alive.
 */
package lib.common.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lib.base.utils.UtilLog;
import lib.common.interfaces.OnPermissionsListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so only the most recent request's listener survives; a second request before the
     * first result arrives replaces it, and the top activity's finish() clears it.
     */
    private static OnPermissionsListener sOnPermissionsListener;
    protected AppCompatActivity mContext;
    private boolean isApplyFont=true;


    /**
     * Stores and returns the flag that attachBaseContext checks to decide whether to wrap the
     * context for Calligraphy fonts.
     */
    protected boolean isApplyFont(boolean isApply){
        isApplyFont=isApply;
        return isApplyFont;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping with Calligraphy makes views inflated in this activity use the default font set
        // in BaseApplication's CalligraphyConfig.
        if (isApplyFont){
            super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Android 5.0 及以上可重写该方法添加过渡动画
     */
    @TargetApi(21)
    public void requestTransitions() {

    }


    protected abstract int initLayoutID();

    protected abstract void initData(Intent intent);

    protected abstract void initView();

    protected abstract void initEvent();

    /**
     * Returns null without searching when initLayoutID is zero or negative; otherwise the generic
     * T lets callers assign the view without a cast, so a wrong type fails with ClassCastException
     * at the assignment.
     */
    protected <T extends View> T findViewByID(int id) {
        if (initLayoutID() <= 0)
            return null;
        return findViewById(id);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must come first: it adds this activity to the list and sets the content view, so
        // initView can find views.
        init();
        initData(getIntent());
        initView();
        initEvent();
    }

    /**
     * 在Activity中调用即可
     * 最好在调用前 征求用户同意之后再去调用该方法程序请求危险权限
     *
     * @param permissions         ：string模块 代表需要的权限
     * @param onPermissionsListener ：回调 会走里面的onGranted（）代表权限通过 onDenied（）代表权限被拒绝
     */
    public static void requestRuntimePermissions(String[] permissions, OnPermissionsListener onPermissionsListener) {
        UtilLog.i("requestRuntimePermissions");
        // Before Android 6.0 permissions are granted at install time, so the listener is told at
        // once and no request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionsListener.onGranted();
            return;
        }
        if (onPermissionsListener == null) {
            UtilLog.i("onPermissionsListener is null");
        } else {
            UtilLog.i("onPermissionsListener is not null");
        }
        // Stored before the top-activity check; if there is no top activity the method returns
        // with the listener kept and no callback made.
        sOnPermissionsListener = onPermissionsListener;
        Activity activity = BaseApplication.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        UtilLog.i(activity.getClass().getSimpleName());
        // Only permissions not yet granted are requested; if every one is already held, onGranted
        // fires at once without a dialog.
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.isEmpty()) {
            onPermissionsListener.onGranted();
        } else {
            // Request code 1 is the only code onRequestPermissionsResult acts on, and the result
            // arrives at this same top activity.
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // An empty result, which the framework gives when the request is interrupted, produces no
        // callback.
        if (grantResults.length <= 0) {
            return;
        }
        List<String> deniedPermissions = new ArrayList<>();
        switch (requestCode) {
            case 1:
                // grantResults pairs with permissions by index; e.g. asking for camera and
                // location and denying only location gives onDenied(topActivity, [location]).
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                UtilLog.i(getClass().getSimpleName());
                if (deniedPermissions.isEmpty()) {
                    sOnPermissionsListener.onGranted();
                } else {
                    sOnPermissionsListener.onDenied(BaseApplication.getInstance().getTopActivity(), deniedPermissions);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        UtilLog.i(getClass().getSimpleName());
        // A request goes to the top activity, so only its finish drops the pending listener.
        if (BaseApplication.getInstance().getTopActivity() == this) {
            sOnPermissionsListener = null;
        }
        // Removing here as well as in onDestroy keeps getTopActivity pointing at a live activity
        // as soon as this one starts finishing.
        BaseApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UtilLog.i(getClass().getSimpleName());
        // An activity destroyed without finish(), e.g. on rotation, leaves the list here.
        BaseApplication.getInstance().removeActivity(this);
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Adding before setContentView and the hooks makes this activity the one getTopActivity
        // returns while it sets itself up.
        mContext = this;
        BaseApplication.getInstance().addActivity(mContext);
        // Called before setContentView because window transition features have to be requested
        // before content is added.
        requestTransitions();
        setContentView(initLayoutID());
    }

}
