/*
 * Pairs a lyric call, keyed by item and audio id, with a view told of its success or error.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModMusicLrc {
    interface Action {
        Object callMusicLrc(int requestCode, String item, String audioId);
    }

    interface ViewMusicLrc {
        void onMusicLrcSuccess(int requestCode, Object object);

        void onMusicLrcError(int requestCode, int errorCode, Object object);
    }
}
