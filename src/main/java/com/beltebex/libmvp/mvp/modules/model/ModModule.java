/*
 * Pairs a module call, selected by an int locate, with a view told of its success or error.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModModule {
    interface Action {
        Object callModule(int requestCode, int locate);
    }

    interface ViewModule {
        void onModuleSuccess(int requestCode, Object object);

        void onModuleError(int requestCode, int errorCode, Object object);
    }
}
