/*
 * Endpoint addresses for the SDK's HTTP calls. Each ends in "?" so a query string can be appended
 * directly. The two entrance addresses are final; the rest are plain public statics, so
 * reassigning one changes the target for every later reader.
 */
package com.beltebex.sdk.api.util;

public class APIURL {


	// 启动
	public final static String APP_ENTRANCE = "https://app-api.sdkgames.example/api/Entrance/home/android?"; //Application entrance
	public final static String APP_INFO = "https://app-api.sdkgames.example/api/Entrance/detail/android?"; //Game information


	/**
	 * Not final: any code can overwrite these before a request is built from them.
	 */
	public  static String UPDATE = "https://app-api.sdkgames.example/api/sdkv3/update?"; //更新通知
	public  static String LOGIN = "https://app-api.sdkgames.example/api/sdkv3/login?"; //账号密码登录
	public  static String REGISTER = "https://app-api.sdkgames.example/api/sdkv3/register?"; //注册
	public  static String PASSWD = "https://app-api.sdkgames.example/api/sdkv3/passwd?"; //修改密码
	public  static String CODE_PHONE = "https://app-api.sdkgames.example/api/sdkv3/code_phone?"; //验证码手机（手机号码登录）
	public  static String PAY = "https://app-api.sdkgames.example/api/sdkv3/pay?"; //游戏支付
	public  static String TIMELINE = "https://app-api.sdkgames.example/api/timeline?"; //获取服务器时间
	public  static String URL_AD = "https://app-api.sdkgames.example/api/Recommend/app?"; //弹窗广告
	public  static String URL_SPLASH= "https://app-api.sdkgames.example/api/Linkage/advertisement?"; //开屏画面
	public  static String URL_BINDING= "https://app-api.sdkgames.example/api/sdkv3/replaceAccount?"; //账号绑定
	public  static String URL_CHECK_UPDATE= "https://app-api.sdkgames.example/api/sdkv3/updateCheck?"; //游戏更新检查
	public  static String URL_UPDATE= "https://app-api.sdkgames.example/api/Recommend/update?"; //游戏更新
	public  static String URL_CRASH= "https://app-api.sdkgames.example/api/Upload/crash?"; //上送崩溃

}
