/*
 * Static holder for the main activity class and splash image id set by
 * JohnsonSDK.initMainActivity; the image id is 0 and the class null until then.
 */
package com.beltebex.sdk.api.javabean;

public class JohnsonSplashConfig {


	private static Class<?> mainActivity = null;
	private static int SplashImage;


	public static Class<?> getMainActivity() {
		return mainActivity;
	}

	public static void setMainActivity(Class<?> mainActivity) {
		JohnsonSplashConfig.mainActivity = mainActivity;
	}

	public static int getSplashImage() {
		return SplashImage;
	}

	public static void setSplashImage(int splashImage) {
		SplashImage = splashImage;
	}
}
