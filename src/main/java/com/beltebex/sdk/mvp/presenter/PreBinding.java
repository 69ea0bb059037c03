/*
 * Binds a quick-play identity to a name-and-password account. pBinding passes both UUIDs to an
 * IUserBindingImpl created with this presenter's Context. It then relays the model's success or
 * error callback to the view on the Handler's thread. The constructor must run on a thread with a
 * Looper, since it creates the Handler.
 */
package com.beltebex.sdk.mvp.presenter;

import android.content.Context;
import android.os.Handler;

import com.beltebex.sdk.mvp.iview.IUserBindingView;
import com.beltebex.sdk.mvp.model.IUserBinding;
import com.beltebex.sdk.mvp.model.OnBindingListener;
import com.beltebex.sdk.mvp.modelimpl.IUserBindingImpl;

/**
 * <p/>
 * 游客/快速体验，绑定账号
 */
public class PreBinding {
    private Context mContext = null;

    private Handler mHandler = null;

    private IUserBinding mIUserBinding = null;

    private IUserBindingView mIUserBindingView = null;


    public PreBinding(Context context, IUserBindingView iUserBindingView) {
        this.mContext = context;

        this.mHandler = new Handler();

        this.mIUserBindingView = iUserBindingView;

        // The binding model receives the same Context the presenter was given.
        this.mIUserBinding = new IUserBindingImpl(mContext);
    }

    /**
     * 执行绑定业务
     *
     * @param fastUuid       快速体验的UUID
     * @param nameAndPwdUUID 账号的UUID
     */
    public void pBinding(String fastUuid, String nameAndPwdUUID) {
        // Argument order matters: the quick-play UUID comes first, then the account UUID.
        mIUserBinding.sendBinding(fastUuid, nameAndPwdUUID, new OnBindingListener() {
            @Override
            public void onSendBindingSuccess(final String... msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The varargs msg arrives as an array and is passed on as that array,
                        // possibly empty.
                        mIUserBindingView.onBindingSuccess(msg);
                    }
                });
            }

            @Override
            public void onsendBindingError(final String errorMsg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIUserBindingView.onBindingError(errorMsg);
                    }
                });
            }
        });
    }
}
