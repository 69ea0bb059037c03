/*
 * Pairs an audio URL call, keyed by item, id and status, with a view told of its success or error.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModAudioUrl {
    interface Action {
        Object callAudioUrl(int requestCode, String item, String id, String status);
    }

    interface ViewAudioUrl {
        void onAudioUrlSuccess(int requestCode, Object object);

        void onAudioUrlError(int requestCode, int errorCode, Object object);
    }
}
