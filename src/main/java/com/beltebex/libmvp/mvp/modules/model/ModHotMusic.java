/*
 * Pairs a hot music call that takes no arguments with a view told of its success or error.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModHotMusic {
    interface Action {
        Object callHotMusic(int requestCode);
    }

    interface ViewHotMusic {
        void onHotMusicSuccess(int requestCode, Object object);

        void onHotMusicError(int requestCode, int errorCode, Object object);
    }
}
