package com.beltebex.sdk.mvp.iview;

/**
 * 更新的接口类
 */
public interface OnUpdateListener {
    /**
     * Gives the app id, uuid, quick-play session and ext returned by the update call.
     */
    void onSuccess(String appId, String uuid, String session, String ext);
    void onError(String errorCode, String msg);
}
