/*
 * Receives the update result's ids and session, or an error.
 */
package com.beltebex.sdk.mvp.iview;

public interface IUserUpdateView
{
	void onUpdateSuccess(String appId, String uuid, String session, String ext);
	void onUpdateError(String errorCode, String msg);
}
