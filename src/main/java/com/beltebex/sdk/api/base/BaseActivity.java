/*
 * Base for SDK screens. On creation it applies the SDK language to the resources, registers the
 * activity with JohnsonApp, reads the theme's close animations, and then runs four subclass hooks
 * in a fixed order: initData, initFoundView, initView, initEvent. A static permission request runs
 * against whatever activity JohnsonApp reports as the top one and parks one static listener. When
 * that activity is a BaseActivity, the result comes back through its onRequestPermissionsResult,
 * which reports either success or the denied subset, then drops the listener.
 */
package com.beltebex.sdk.api.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.beltebex.sdk.JohnsonApp;
import com.beltebex.sdk.api.ievent.OnPermissionsListener;
import com.beltebex.sdk.api.util.LanguageConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity {

	/**
	 * Shared by all instances, so only one request can be pending; a second call replaces the
	 * first call's listener.
	 */
	private static OnPermissionsListener sOnPermissionsListener; // 权限监听

	// Activity Anim
	protected int activityCloseEnterAnimation;
	/**
	 * Resource ids filled by setWindow; each stays 0 when the theme's animation style does not
	 * define it.
	 */
	protected int activityCloseExitAnimation;

	// 权限请求码
	private static final int PERMISSIONS_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 在Oncreate函数中调用语言设置,每个Activity都生效
		LanguageConfig.initLanguage(this);

		// Paired with removeActivity in onDestroy, so the registered set follows the activity's
		// lifetime.
		JohnsonApp.getInstance().addActivity(this);
		setWindow();
		// Each hook runs after the one before it, so later hooks can use what earlier ones set.
		initData();
		initFoundView();
		initView();
		initEvent();
	}

	protected void setWindow(){
		// 获取系统Activity关闭动画
		TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
		// Returns the array before the variable is reused for the second lookup.
		activityStyle.recycle();
		// The first lookup yields only the id of the window animation style; this one reads the
		// two close animations from inside it, at indexes 0 and 1 in array order.
		activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
				new int[] { android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation });
		activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
		activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
		activityStyle.recycle();
	}

	/**
	   * 请求运行时权限
	   *
	   * @param permissions 请求的权限组
	   * @param listener 权限请求结果回调监听器
	   */
	public static void requestRuntimePermissions(String[] permissions, OnPermissionsListener listener) {
		// Runtime permissions start at API 23 (M); below that, onGranted is called at once and
		// synchronously.
		Log.i("download", "requestRuntimePermissions");
		// 6.0 以下系统直接回调授权成功回调
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			listener.onGranted();
			Log.i("download", "6.0以下");
		} else {
			// Stored before the top-activity check, so with no top activity the method returns
			// with neither callback fired and the listener kept.
			sOnPermissionsListener = listener;

			Activity topActivity = JohnsonApp.getInstance().getTopActivity();
			if (topActivity == null) {
				Log.i("download", "没有栈顶Activity");
				return;
			}

			// Only permissions not yet held are requested; for example, given two where one is
			// already granted, the system is asked for one.
			List<String> permissionList = new ArrayList<>();
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(topActivity, permission) != PackageManager.PERMISSION_GRANTED) {
					Log.i("download", "添加权限请求：" + permission);
					permissionList.add(permission);
				}
			}

			if (permissionList.isEmpty()) {
				listener.onGranted();
			} else {
				String[] requestPermissions = permissionList.toArray(new String[permissionList.size()]);
				// PERMISSIONS_REQUEST_CODE is what routes the result back into onRequestPermissionsResult.
				ActivityCompat.requestPermissions(topActivity, requestPermissions, PERMISSIONS_REQUEST_CODE);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.i("download", "onRequestPermissionsResult：");
		// An empty result leaves the listener unnotified and still stored.
		if (grantResults.length > 0) {
			List<String> deniedPermissions = new ArrayList<>();
			Log.i("download", "grantResults.length：：：："+requestCode);
			switch (requestCode) {
			case PERMISSIONS_REQUEST_CODE:
				// permissions[i] and grantResults[i] describe the same permission.
				for (int i = 0; i < grantResults.length; i++) {
					String permission = permissions[i];
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						deniedPermissions.add(permission);
					}
				}

				// The listener is let go once its result is in, so it holds no finished screen.
				OnPermissionsListener listener = sOnPermissionsListener;
				sOnPermissionsListener = null;
				if (deniedPermissions.isEmpty()) {
					listener.onGranted();
				} else {
					listener.onDenied(JohnsonApp.getInstance().getTopActivity(), deniedPermissions);
				}
				break;
			default:
				break;
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		JohnsonApp.getInstance().removeActivity(this);
	}

	protected abstract void initData();

	protected abstract void initFoundView();

	protected abstract void initView();

	protected abstract void initEvent();

}
