/*
 * Loads the user's own profile, loads another user's profile, or uploads profile fields, each
 * under its own request code: 19, 20 and 21. The public call methods store their arguments in
 * fields and issue the code, and doInBackground switches on that code to pick the action object
 * and the fields it reads. Both callbacks go to one listener, which tells the three requests apart
 * by the code it is given.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.content.Context;

import com.beltebex.libmvp.mvp.modules.action.ActionOtherUserInfo;
import com.beltebex.libmvp.mvp.modules.action.ActionUserInfo;
import com.beltebex.libmvp.mvp.modules.model.ModUserInfo;

import lib.common.base.BaseRxPresenter;

public class PrePersonalInfo extends BaseRxPresenter<ModUserInfo.ViewUserInfo> {

    private ModUserInfo.ActionOtherUserInfo actionOtherUserInfo;
    private ModUserInfo.ActionUserInfo actionUserInfo;
    private ModUserInfo.ViewUserInfo viewUserInfo;

    /**
     * Read only for code 20; the five fields below are read only for code 21, and code 19 reads
     * none.
     */
    private String uuid;
    private String name;
    private String remark;
    private String sex;
    private String location;
    private String college;

    public PrePersonalInfo(Context context) {
        super(context);
    }


    @Override
    protected void init() {
        this.actionUserInfo = new ActionUserInfo(getContext());
        this.actionOtherUserInfo = new ActionOtherUserInfo(getContext());
    }

    @Override
    public void setListener(ModUserInfo.ViewUserInfo listener) {
        this.viewUserInfo = listener;
    }


    /**
     * Uploads the user's profile fields.
     */
    public void callUserInfoUpload(String name, String remark, String sex, String location, String college) {
        this.name = name;
        this.remark = remark;
        this.sex = sex;
        this.location = location;
        this.college = college;
        request(21);
    }

    public void callUserInfo() {
        request(19);
    }

    public void callOtherUserInfo(String uuid) {
        this.uuid = uuid;
        request(20);
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        // For example, callOtherUserInfo("u1") stores "u1" in uuid and requests 20, so this switch
        // calls actionOtherUserInfo.callOtherUserInfo(20, "u1").
        switch (requestCode) {
            case 19:
                return actionUserInfo.callUserInfo(requestCode);
            case 20:
                return actionOtherUserInfo.callOtherUserInfo(requestCode, uuid);
            case 21:
                return actionUserInfo.callUserInfoUpload(requestCode, name, remark, sex, location, college);
            // Any code other than 19, 20 or 21 throws here instead of returning a result.
            default:
                throw new IllegalArgumentException("无效的用户信息请求码");
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // The listener is called without a null check, so setListener must have run first.
        viewUserInfo.onUserInfoSuccess(requestCode, result);
    }

    @Override
    public void onError(int requestCode, int error, Object errorMsg) {
        super.onError(requestCode, error, errorMsg);
        viewUserInfo.onUserInfoError(requestCode, error, errorMsg);
    }
}
