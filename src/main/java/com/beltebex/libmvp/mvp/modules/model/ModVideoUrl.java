package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for fetching a video URL selected by interfaceId, id and ssix.
 */
public interface ModVideoUrl {
    interface Action {
        Object callVideoUrl(int requestCode, int interfaceId, String id, int ssix);
    }

    interface ViewVideoUrl {
        void onVideoUrlSuccess(int requestCode, Object object);

        void onVideoUrlError(int requestCode, int errorCode, Object object);
    }
}
