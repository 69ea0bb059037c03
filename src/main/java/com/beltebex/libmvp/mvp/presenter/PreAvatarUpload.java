/*
 * Presenter for an avatar upload. callAvatarUpload keeps the file in a field and calls
 * request(18). doInBackground hands that file and the request code to the ActionAvatarUpload
 * created in init. Success and error go through the base presenter first, then to the listener set
 * by setListener.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionAvatarUpload;
import com.beltebex.libmvp.mvp.modules.model.ModUserAvatarUpload;

import java.io.File;

import lib.common.base.BaseRxPresenter;

public class PreAvatarUpload extends BaseRxPresenter<ModUserAvatarUpload.ViewAvatarUpload> {
    private ModUserAvatarUpload.Action action;
    private ModUserAvatarUpload.ViewAvatarUpload viewAvatarUpload;
    private File avatarFile;

    public PreAvatarUpload(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionAvatarUpload(getContext());
    }

    @Override
    public void setListener(ModUserAvatarUpload.ViewAvatarUpload listener) {
        this.viewAvatarUpload = listener;
    }

    /**
     * The file is stored before request(18) is called, because doInBackground reads it from the
     * field and not from an argument.
     */
    public void callAvatarUpload(File avatarFile) {
        this.avatarFile = avatarFile;

        request(18);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callAvatarUpload(requestCode, avatarFile);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // setListener must run before a result comes back, since the listener field is used
        // directly.
        viewAvatarUpload.onAvatarUploadSuccess(requestCode, object);
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        super.onError(requestCode, errorCode, object);
        viewAvatarUpload.onAvatarUploadError(requestCode, errorCode, object);
    }
}
