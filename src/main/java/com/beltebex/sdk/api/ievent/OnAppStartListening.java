/*
 * One no-argument callback that JohnsonSDK implements to launch the configured main activity.
 */
package com.beltebex.sdk.api.ievent;

public interface OnAppStartListening {


	/**
	 *
	 * 游戏启动监听
	 * 
	 */
	public void onStartApp();

}
