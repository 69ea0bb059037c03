package com.beltebex.sdk.mvp.iview;

/**
 * 更新的接口类
 */
public interface OnUpdateListener {
    /**
     * Gives the download location, size, md5 and version name of an update.
     */
    void onSuccess(String adress, String siez, String md5, String versionName);
    void onError(String msg, String state);
}
