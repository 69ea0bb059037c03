/*
 * Declares two action contracts: one fetches or uploads the current user's profile fields, the
 * other fetches another user's info by id. Both kinds of result go to one shared view.
 */
package com.beltebex.libmvp.mvp.modules.model;

public interface ModUserInfo {
    interface ActionUserInfo {
        Object callUserInfo(int requestCode);

        Object callUserInfoUpload(int requestCode, String name, String remark, String sex, String location, String college);
    }

    interface ActionOtherUserInfo {
        Object callOtherUserInfo(int requestCode, String userId);
    }

    interface ViewUserInfo {
        void onUserInfoSuccess(int requestCode, Object object);

        void onUserInfoError(int requestCode, int errorCode, Object object);
    }
}
