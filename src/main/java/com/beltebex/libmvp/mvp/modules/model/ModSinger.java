package com.beltebex.libmvp.mvp.modules.model;

/**
 * Contract for a paged singer query filtered by area, type and sex.
 */
public interface ModSinger {
    interface Action {
        Object callSinger(int requestCode, int area, int type, int sex, int start, int num);
    }

    interface ViewSinger {
        /**
         * Unlike the other views, success carries sex and error carries area alongside the
         * requestCode.
         */
        void onSingerSuccess(int requestCode, int sex, Object object);

        void onSingerError(int requestCode, int area, int errorCode, Object object);
    }
}
