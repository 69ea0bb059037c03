/*
 * Static holder for the app id, key, source and language passed to JohnsonSDK.initJohnsonSDK; all
 * four are null until that call. LanguageConfig switches on the language, and JohnsonSDK's getters
 * read these fields back.
 */
package com.beltebex.sdk.api.javabean;

public class JohnsonSDKConfig {

	private static String app_id;
	private static  String key;
	private static  String source;
	private static  String language;

	public static String getApp_id() {
		return app_id;
	}

	public static void setApp_id(String app_id) {
		JohnsonSDKConfig.app_id = app_id;
	}

	public static String getKey() {
		return key;
	}

	public static void setKey(String key) {
		JohnsonSDKConfig.key = key;
	}

	public static String getSource() {
		return source;
	}

	public static void setSource(String source) {
		JohnsonSDKConfig.source = source;
	}

	public static String getLanguage() {
		return language;
	}

	public static void setLanguage(String language) {
		JohnsonSDKConfig.language = language;
	}
}
