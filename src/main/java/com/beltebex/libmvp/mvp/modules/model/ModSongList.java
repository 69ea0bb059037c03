package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for a song list selected by type and list id, with a size limit.
 */
public interface ModSongList {
    interface Action {
        Object callSongList(int requestCode, int type, String listId, int size);
    }

    interface ViewSongList {
        void onSongListSuccess(int requestCode, Object object);

        void onSongListError(int requestCode, int errorCode, Object object);
    }
}
