package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for a song list selected by type, list id and item.
 */
public interface ModSongList {
    interface Action {
        Object callSongList(int requestCode, int type, String id, int item);
    }

    interface ViewSongList {
        void onSongListSuccess(int requestCode, Object object);

        void onSongListError(int requestCode, int errorCode, Object object);
    }
}
