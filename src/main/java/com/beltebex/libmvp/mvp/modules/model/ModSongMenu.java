package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for a paged song menu query, either by category id or the user's own.
 */
public interface ModSongMenu {
    interface Action {
        Object callSongMenu(int requestCode, boolean isPersonal, String id, int start, int num);
    }

    interface ViewSongMenu {
        void onSongMenuSuccess(int requestCode, Object object);

        void onSongMenuError(int requestCode, int errorCode, Object object);
    }
}
