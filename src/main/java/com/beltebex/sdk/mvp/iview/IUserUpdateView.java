package com.beltebex.sdk.mvp.iview;

/**
 * View side of the update check; the parameters match those of OnUpdateListener.
 */
public interface IUserUpdateView
{
	void onUpdateSuccess(String adress, String siez, String md5, String versionName);
	void onUpdateError(String msg, String state);
}
