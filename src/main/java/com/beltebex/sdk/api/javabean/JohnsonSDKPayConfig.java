package com.beltebex.sdk.api.javabean;

/**
 * The game's order for UserPayDialog: its server id, the player's role id, the amount, the
 * game's order id, its extra data, whether it is a sandbox order, and the URL the pay server
 * notifies when paid.
 */
public class JohnsonSDKPayConfig {

	private String sid;
	private String uid;
	private String money;
	private String oid;
	private String exts;
	private String sandbox;
	private String notify_url;

	public JohnsonSDKPayConfig(String sid, String uid, String money, String oid, String exts, String sandbox, String notify_url) {
		this.sid = sid;
		this.uid = uid;
		this.money = money;
		this.oid = oid;
		this.exts = exts;
		this.sandbox = sandbox;
		this.notify_url = notify_url;
	}

	public String getSid() {
		return sid;
	}

	public String getUid() {
		return uid;
	}

	public String getMoney() {
		return money;
	}

	public String getOid() {
		return oid;
	}

	public String getExts() {
		return exts;
	}

	public String getSandbox() {
		return sandbox;
	}

	public String getNotify_url() {
		return notify_url;
	}
}
