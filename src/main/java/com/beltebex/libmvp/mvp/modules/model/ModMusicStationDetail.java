/*
 * Pairs a music station detail call, keyed by a string id, with a view that receives its success
 * or error.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModMusicStationDetail {
    interface Action {
        Object callMusicStationDetail(int requestCode, String id);
    }

    interface ViewMusicStationDetail {
        void onMusicStationDetailSuccess(int requestCode, Object object);

        void onMusicStationDetailError(int requestCode, int errorCode, Object object);
    }
}
