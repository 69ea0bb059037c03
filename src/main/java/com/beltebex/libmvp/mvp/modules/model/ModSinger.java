package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for a paged singer query by act, classify id and item.
 */
public interface ModSinger {
    interface Action {
        Object callSinger(int requestCode, int act, int classifyId, int item, int start, int num);
    }

    interface ViewSinger {
        /**
         * Unlike the other views, success and error carry the call's act alongside the
         * requestCode.
         */
        void onSingerSuccess(int requestCode, int act, Object object);

        void onSingerError(int requestCode, int act, int errorCode, Object object);
    }
}
