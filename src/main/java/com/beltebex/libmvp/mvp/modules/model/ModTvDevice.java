/*
 * Pairs a TV device call that takes no arguments with a view told of its success or error.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModTvDevice {
    interface Action {
        Object callTvDevice(int requestCode);
    }

    interface ViewTvDevice {
        void onTvDeviceSuccess(int requestCode, Object object);

        void onTvDeviceError(int requestCode, int errorCode, Object object);
    }
}
