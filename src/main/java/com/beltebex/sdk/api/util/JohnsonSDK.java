/*
 * Static entry point the host app calls. initJohnsonSDK stores the credentials and language in
 * JohnsonSDKConfig, sets up OkGo with an SSL factory built from two bundled assets and a
 * SharedPreferences cookie store, and installs the default font. Game start is indirect:
 * initMainActivity stores the target and registers a launching listener, and the public
 * onAppStartListening wrapper forwards to it. The login and register dialogs share state through
 * IsBinding and two static fields, so a login made after callRegister can report a rebinding to
 * the register listener. The other methods hand off to helpers for sound, web pages, version info
 * and stored values.
 */
package com.beltebex.sdk.api.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.util.Log;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.ievent.OnAppStartListening;
import com.beltebex.sdk.api.javabean.IsBinding;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.javabean.JohnsonSplashConfig;
import com.beltebex.sdk.mvp.iview.OnSDKListening;
import com.beltebex.sdk.mvp.model.OnLoginListener;
import com.beltebex.sdk.mvp.model.OnRegisterListener;
import com.beltebex.sdk.mvp.view.AppEntranceActivity;
import com.beltebex.sdk.mvp.view.DialogAD;
import com.beltebex.sdk.mvp.view.UserLoginDialog;
import com.beltebex.sdk.mvp.view.UserRegisterDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.https.HttpsUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class JohnsonSDK  {
	/**
	 * The listener that onAppStartListening actually runs; each setGameStartListening call
	 * replaces it, and it is null before the first call.
	 */
	private static OnAppStartListening onExternalAppStartListening;

	/**
	 * Set by callRegister and read on login success; cleared once a rebinding has been reported.
	 */
	private static OnSDKListening mOnSDKListening =null;
	/**
	 * The last register dialog created; login success dismisses it when the binding flag is "1"
	 * and a listener is stored.
	 */
	private static UserRegisterDialog mUserRegisterDialog =null;
	/**
	 * Both are reassigned on every saveLanguage and getLanguage call; nothing depends on their
	 * earlier values.
	 */
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;
	/**
	 *
	 * 初始化SDK
	 *
	 */
	public static void initJohnsonSDK(Application application, String app_id ,String key, String source, String language) {
		JohnsonSDKConfig.setApp_id(app_id);
		JohnsonSDKConfig.setKey(key);
		JohnsonSDKConfig.setSource(source);
		JohnsonSDKConfig.setLanguage(language);
		// The config values are stored first, so they are set even if the HTTP setup below fails.
		initHttps(application);
		initFont();
	}


	/**
	 *
	 * 初始化OkGo【2次验证】
	 *
	 */
	private static void initHttps(Application application) {
		try {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// Password for the key store asset opened below.
			final String bks_verified = "123456";

			// If either asset cannot be opened, the IOException skips every step below, including
			// OkGo init, and is only printed.
			HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory(application.getAssets().open("johnson_sdk.bks"), bks_verified,
					application.getAssets().open("johnson_sdk.cer"));
			builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);

			//cookie认证
			builder.cookieJar( new CookieJarImpl( new SPCookieStore( application ) ) );


			// A timed-out request is retried up to 3 times, and responses are never cached.
			OkGo.getInstance().init( application )                      //必须调用初始化
					.setRetryCount( 3 )                         //超时重连次数
					.setOkHttpClient( builder.build() )                 //自定义OkHttpClient
					.setCacheMode( CacheMode.NO_CACHE );
		} catch ( IOException e ) {
			e.printStackTrace();
		}}


	/**
	 *
	 * 程序崩溃异常捕获
	 *
	 */
	public static void initCrash(Context context,String appName) {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(context,appName);
	}

	/**
	 *
	 * 初始化字体
	 *
	 */
	public static void initFont() {
		// Views get this asset font by default; the fontPath attribute lets a view name another.
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/ALKATIPTorTom.TTF")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);
	}
	
	/**
	 * The class and image are stored before startGame, whose listener reads the class only when it
	 * fires.
	 */
	public static void initMainActivity(Context context,int resID,Class<?> mainActivity) {
		JohnsonSplashConfig.setSplashImage(resID);
		JohnsonSplashConfig.setMainActivity(mainActivity);
		startGame(context);
	}
	

	/**
	 *
	 * 设置游戏监听回调
	 * 
	 * @param onAppStartListening
	 *
	 */
	public static void setGameStartListening(OnAppStartListening onAppStartListening) {
		// There is only one slot, so the last listener set wins.
		onExternalAppStartListening = onAppStartListening;
	}

	/**
	 * A fixed wrapper that forwards to whatever listener was last set, so callers can hold this
	 * single reference; with none set it does nothing.
	 */
	public static OnAppStartListening onAppStartListening = new OnAppStartListening() {
		@Override
		public void onStartApp() {
			if (onExternalAppStartListening != null) {
				onExternalAppStartListening.onStartApp();
			}
		}
	};


	public static void startGame(Context context) {
		// Nothing starts here; the launch happens only when onAppStartListening.onStartApp is
		// called, and the main class is read at that moment, so a later setMainActivity changes
		// the target.
		setGameStartListening(new OnAppStartListening() {
			@Override
			public void onStartApp() {
				Intent intent = new Intent(context, JohnsonSplashConfig.getMainActivity());
				// NEW_TASK lets the stored context be a non-activity context such as the
				// Application.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	/**
	 *
	 * APP入口
	 * 
	 * @param context 上下文
	 *
	 */
	public static void openAppEntrance(Context context) {
		Intent intent = new Intent(context, AppEntranceActivity.class);
		// NEW_TASK allows a non-activity context to start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 *
	 * 打开音效
	 * 
	 * @param context 上下文
	 * @param szFile 音效文件名
	 *
	 */
	public static void playVoice(Context context, String szFile) {
		Log.i("tag","打开音效  szFile:"+szFile+".mp3");
		try {
			// ".mp3" is appended, so szFile "click" opens the asset "click.mp3"; a missing asset
			// is printed and nothing is loaded.
			AssetFileDescriptor afd = context.getResources().getAssets().openFd(szFile+".mp3");
			UtilSoundPoolManager.getInstance().load(afd,1);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * 关闭音效
	 *
	 */
	public static void releaseVoice(){
		UtilSoundPoolManager.getInstance().release();
	}



	/**
	 *
	 * 打开网页
	 * 
	 * @param context 上下文
	 *
	 */
	public static void callWeb(Context context) {
		Intent intent=new Intent();
		//组合参数
		Bundle mBundle=new Bundle();
		// openType 0 marks a call with no URL extra; the overload below sends 1 plus "URL".
		mBundle.putInt("openType", 0);
		intent.putExtras(mBundle);
		// An implicit intent, matched by action rather than class.
		intent.setAction(Constant.ACTION_WEBVIEW);
		context.startActivity(intent);
	}

	/**
	 *
	 * 打开网页
	 * 
	 * @param context 上下文
	 * @param URL 网页路径
	 *
	 */
	public static void callWeb(Context context, String URL) {
		Intent intent=new Intent();
		//组合参数
		Bundle mBundle=new Bundle();
		mBundle.putInt("openType", 1);
		mBundle.putString("URL", URL);
		intent.putExtras(mBundle);
		intent.setAction(Constant.ACTION_WEBVIEW);
		context.startActivity(intent);
	}

	/**
	 *
	 * 打开更新弹窗广告
	 * 
	 * @param context 上下文
	 *
	 */
	public static void callAD(Context context) {
		// A new dialog is built on each call.
		DialogAD mDialogAD = new DialogAD(context);
		mDialogAD.show();

	}

	/**
	 *
	 * 打开登录弹窗
	 * 
	 * @param context 上下文
	 * @param onLoginListener 登录结果回调
	 *
	 */
	public static UserLoginDialog callLogin(Context context,boolean isAllowTourist,OnLoginListener onLoginListener) {
		// Resetting the flag to "0" keeps a login opened directly from being treated as a
		// rebinding; callRegister sets it to "1".
		IsBinding.setIsBinding("0");
		IsBinding.setExt("");
		UserLoginDialog mUserLoginDialog = new UserLoginDialog(context,isAllowTourist,new OnLoginListener() {
			@Override
			public void loginSuccess(boolean isFastPlay, String uid,String invite_openid) {
					Log.i("tag", "\u5a34\u5b2d\u762f1=" + IsBinding.getIsBinding());
					if(onLoginListener!=null) {
						// The caller's listener is notified before any rebinding handling.
						onLoginListener.loginSuccess(isFastPlay, uid ,invite_openid);
					}

					// When the login was made from the register dialog (flag "1") and callRegister
					// has stored a listener, that listener is notified once, the register dialog is
					// dismissed, and the listener is cleared. Then the login marks the flow as bound.
					if (IsBinding.getIsBinding().equals("1")&& mOnSDKListening!=null) {
						Log.i("tag", "getIsBinding=" + IsBinding.getIsBinding());
						mOnSDKListening.reBindingSuccess(false, uid);
						mUserRegisterDialog.dismiss();
						// This makes the rebinding report one-shot: a second login success finds
						// the field null and reaches only onLoginListener.
						mOnSDKListening =null;
					}
					IsBinding.setIsBinding("1");

			}

			@Override
			public void loginError(String errMsg) {
				Log.i("tag", "\u5a34\u5b2d\u762f2=" + IsBinding.getIsBinding());
				if(onLoginListener!=null) {
					onLoginListener.loginError(errMsg);
				}

			}

			@Override
			public void bindingAccount(boolean isFastPlay, String uid) {
				Log.i("tag", "\u5a34\u5b2d\u762f3=" + IsBinding.getIsBinding());
				if(onLoginListener!=null) {
				}
			}

			@Override
			public void goBack() {

			}

		});
		// Shown before returning, so the caller gets an open dialog it can dismiss.
		mUserLoginDialog.show();
		return  mUserLoginDialog;
	}

	/**
	 *
	 * 打开账号注册或绑定弹窗
	 *
	 */
	public static UserRegisterDialog callRegister(Context context, String uuid, OnSDKListening onSDKListening) {
		// The flag is set to "1" and the listener stored before the dialog shows, so a login
		// started from it takes the rebinding path.
		IsBinding.setGameUUID( uuid);
		IsBinding.setIsBinding("1");
		mOnSDKListening =onSDKListening;
		mUserRegisterDialog = new UserRegisterDialog(context, new OnRegisterListener() {
			@Override
			public void registerSuccess(String uid) {
				Log.i("tag", "\u5a09\u3125\u553d\u93b4\u612c\u59db\u6769\u65bf\u6d16\u9428\u5248uid=" + uid);
				// A registration always reports isFastPlay as false.
				onSDKListening.onSuccess(false,uid);
			}

			@Override
			public void registerErr(int what,String arg ,String errMsg) {
				Log.i("tag", "\u5a09\u3125\u553d\u6fb6\u8fab\u89e6\u6769\u65bf\u6d16\u9428\u5245egisterErr=" + errMsg);
				onSDKListening.onError(what,arg,errMsg);
			}

			@Override
			public void reBindingSuccess(boolean isFastPlay, String uid) {
				Log.i("tag", "\u5a34\u5b2d\u762f\u74ba\u5ba0\u6d46\u9352\u626e\u6ae5\u8930\u66e0\u666b\u95c8\ufffd");
				onSDKListening.reBindingSuccess(isFastPlay,uid);
			}
		});
		mUserRegisterDialog.show();
		return  mUserRegisterDialog;
	}
	/**
	 *
	 * 【返回】 APP ID
	 *
	 */
	public static String getAppID() {
		// These three getters return null until initJohnsonSDK has run.
		return JohnsonSDKConfig.getApp_id();
	}



	/**
	 *
	 * 【返回】 渠道号
	 *
	 */
	public static String getSource() {
		return JohnsonSDKConfig.getSource();
	}


	/**
	 *
	 * 【返回】 SDK语言
	 *
	 */
	public static String getLanguage() {
		return JohnsonSDKConfig.getLanguage();
	}

	/**
	 *
	 * 【设置】 SDK语言
	 *
	 */
	public static void setLanguage(String language) {
		// Only the stored value changes; resources follow on the next LanguageConfig.initLanguage
		// call, such as the next BaseActivity creation.
		JohnsonSDKConfig.setLanguage(language);
	}

	/**
	 *
	 * 【返回】 SDK版本号
	 *
	 */
	public static String getVerSDK() {
		// A fixed string.
		return SDKUpdateParameter.getVersionSDK();
	}


	/**
	 *
	 * 【返回】 APP版本号
	 * 
	 * @param context 上下文
	 *
	 */
	public static String getVerApp(Context context) {
		return SDKUpdateParameter.getVersionName(context);
	}

	/**
	 *
	 * 【返回】 APP版本代码
	 * 
	 * @param context 上下文
	 *
	 */
	public static int getVerCode(Context context) {
		return SDKUpdateParameter.getVersionCode(context);
	}

	/**
	 *
	 * 【返回】 一些临时信息的存储
	 * 
	 * @param context 上下文
	 * @param key 存储信息名称
	 * @param defValue 默认值
	 *
	 */
	public static String getInfo(Context context, String key, String defValue) {
		return UtilSaveInfo.getInfo(context, key, defValue);
	}

	/**
	 *
	 * 【存储】 一些临时信息的存储
	 * 
	 * @param context 上下文
	 * @param key 存储信息名称
	 * @param value 存储信息内容
	 *
	 */
	public static void setInfo(Context context, String key,String value) {
		 UtilSaveInfo.setInfo(context, key,value);
	}



	/**
	 *
	 * 【存储】 保存用户选择的语言
	 *
	 * @param context 上下文
	 * @param Language 保存用户选择的语言
	 *
	 */
	public static void saveLanguage(Context context, String Language) {
		// commit writes synchronously. This file is separate from JohnsonSDKConfig, so saving does
		// not change the SDK's active language.
		sp = context.getSharedPreferences("UserInfo", Context.MODE_APPEND);
		editor = sp.edit();
		editor.putString("language",Language).commit();
	}

	/**
	 *
	 * 【获取】 上次保存用户选择的语言
	 *
	 * @param context 上下文
	 *
	 */
	public static String getLanguage(Context context) {
		sp = context.getSharedPreferences("UserInfo", Context.MODE_APPEND);
		// Returns "ar" when nothing has been saved.
		return sp.getString("language", "ar");
	}

}
