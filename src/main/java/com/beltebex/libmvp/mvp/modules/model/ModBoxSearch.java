/*
 * Pairs a paged search call, taking key, type, start, count and item, with a view that receives
 * its success or error.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModBoxSearch {
    interface Action {
        Object callBoxSearch(int requestCode, String key, String type, int start, int num, String item);
    }

    interface ViewBoxSearch {
        void onBoxSearchSuccess(int requestCode, Object object);

        void onBoxSearchError(int requestCode, int errorCode, Object object);
    }
}
