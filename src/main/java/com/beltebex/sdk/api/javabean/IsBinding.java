/*
 * Static, process-wide holder for three strings shared by JohnsonSDK's login and register dialogs:
 * a binding flag that JohnsonSDK sets to "0" or "1", an ext value, and a game UUID. Each setter
 * overwrites the last value.
 */
package com.beltebex.sdk.api.javabean;

public class IsBinding {
	
	private static String isBinding;
	
	private static String ext;
	
	private static String gameUUID;
	
	public static String getIsBinding() {
		return isBinding;
	}

	public static void setIsBinding(String isBinding) {
		IsBinding.isBinding = isBinding;
	}

	public static String getExt() {
		return ext;
	}

	public static void setExt(String ext) {
		IsBinding.ext = ext;
	}

	public static String getGameUUID() {
		return gameUUID;
	}

	public static void setGameUUID(String gameUUID) {
		IsBinding.gameUUID = gameUUID;
	}
	
}
