/*
 * Pairs a call for a music station's song list, keyed by a string id, with a view that receives
 * its outcome.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModMusicStationSongList {
    interface Action {
        Object callMusicStationSongList(int requestCode, String id);
    }

    interface ViewMusicStationSongList {
        void onMusicStationSongListSuccess(int requestCode, Object object);

        void onMusicStationSongListError(int requestCode, int errorCode, Object object);
    }
}
