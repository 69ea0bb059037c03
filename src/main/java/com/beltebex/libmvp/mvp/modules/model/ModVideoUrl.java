package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for fetching a video URL selected by item, id and status.
 */
public interface ModVideoUrl {
    interface Action {
        Object callVideoUrl(int requestCode, int item, String id, int status);
    }

    interface ViewVideoUrl {
        void onVideoUrlSuccess(int requestCode, Object object);

        void onVideoUrlError(int requestCode, int errorCode, Object object);
    }
}
