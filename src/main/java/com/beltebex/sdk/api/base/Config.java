/*
 * One static, mutable language code, "ar" by default, shared process-wide.
 */
package com.beltebex.sdk.api.base;

public class Config {

	public static String language = "ar";

}
