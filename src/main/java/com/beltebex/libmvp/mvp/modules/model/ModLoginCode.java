/*
 * Pairs a login code call that takes no arguments with a view told of its success or error.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModLoginCode {
    interface Action {
        Object callLoginCode(int requestCode);
    }

    interface ViewModule {
        void onLoginCodeSuccess(int requestCode, Object object);

        void onLoginCodeError(int requestCode, int errorCode, Object object);
    }
}
