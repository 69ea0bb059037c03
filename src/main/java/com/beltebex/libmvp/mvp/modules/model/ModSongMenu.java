package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for a paged song menu query, either hot or by tag.
 */
public interface ModSongMenu {
    interface Action {
        Object callSongMenu(int requestCode, boolean isHot, String tag, int start, int size);
    }

    interface ViewSongMenu {
        void onSongMenuSuccess(int requestCode, Object object);

        void onSongMenuError(int requestCode, int errorCode, Object object);
    }
}
