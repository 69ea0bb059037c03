/*
 * Reports SDK, app and device facts: a fixed SDK version, the app version name and code from
 * PackageManager, the app label, an OS string, a URL-encoded model name, the Android ID and the
 * default locale's language. getAppName, getLang and getPhoneModel need an instance; the rest are
 * static. Package lookup failures are caught and replaced with fallback values instead of being
 * thrown.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Locale;

public class SDKUpdateParameter {
	
	//版本号
	public static String getVersionSDK(){
		// JohnsonSDK.getVerSDK returns this value.
		return "7.1";
	}
	
	/**
	 * 获得当前版本的名字
	 */
	public static String getVersionName(Context context) {
		String versionName = null;
		//PackageManager：得到apk信息
        PackageManager packageManager = context.getPackageManager();//获得管理，apk安装完整信息
        PackageInfo packageInfo;
        try {
            // Flags 0 request only the basic package info.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
			Log.i("tag", "versionName="+versionName);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller gets this marker string instead of an exception.
            versionName = "version err";
        }
		return versionName;
    }
	
	/**
	 * 获得当前版本的号码
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		//PackageManager：得到apk信息
		PackageManager packageManager = context.getPackageManager();//获得管理，apk安装完整信息
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			Log.i("tag", "versionCode="+versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 when the lookup failed.
		return versionCode;
	}
	
	//获取当前APP的名称
	public String getAppName(Context context) {  
        String AppName = null;  
        try {  
            PackageManager packageManager = context.getPackageManager();  
            ApplicationInfo applicationInfo = context.getApplicationInfo();  
            AppName = packageManager.getApplicationLabel(applicationInfo).toString();  
        } catch (final Exception e) {
        }
        // null when the label lookup threw.
        return AppName;  
    }
	
	//语言代码
	public int getLang(){
		return 86;
	}
	
	//操作系统
	public static String getOS(){
		String currentapiVersion="android.";
		// For example, release "9" gives "android.9".
		currentapiVersion=currentapiVersion+android.os.Build.VERSION.RELEASE;
		return currentapiVersion;
	}
	
	
	//机型号
	public String getPhoneModel(){
		String model = android.os.Build.MODEL;
		try {
			// The words of the model name are joined without spaces and URL-encoded.
			String [] temp = model.split(" ");
			Log.i("tag", "品牌="+temp[0]+",型号="+model);
	        // For example, "Model A 1" splits to three words, joins to "ModelA1", then encodes
	        // unchanged; if encoding throws, the raw model is returned.
	        model = URLEncoder.encode(TextUtils.join("", temp), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return model;
	}
	
	//设备Android ID
	public static String getMac(Context mContext){
		// Read from the content resolver on every call; nothing is cached.
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	//获得当前语言
	public static String getLanguage() {
		// A lowercase language code from the default Locale, such as "en".
		return Locale.getDefault().getLanguage();
	}
	
}
