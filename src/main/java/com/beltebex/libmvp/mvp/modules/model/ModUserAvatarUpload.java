/*
 * Pairs an avatar upload call, which takes the image as a File, with a view told of its success or
 * error.
 */
package com.beltebex.libmvp.mvp.modules.model;

import java.io.File;

public interface ModUserAvatarUpload {
    interface Action {
        Object callAvatarUpload(int requestCode, File avatarFile);
    }

    interface ViewAvatarUpload {
        void onAvatarUploadSuccess(int requestCode, Object object);

        void onAvatarUploadError(int requestCode, int errorCode, Object object);
    }
}
