/*
 * Pairs a collection call, which takes an act, an int id and an item, with a view that receives
 * its outcome.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModCollection {
    interface Action {
        Object callCollection(int requestCode, int act, int id, String item);
    }

    interface ViewCollection {
        void onCollectionSuccess(int requestCode, Object object);

        void onCollectionError(int requestCode, int errorCode, Object object);
    }
}
