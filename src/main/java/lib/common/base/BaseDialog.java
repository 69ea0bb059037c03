/*
 * Base dialog that sets its layout from initLayoutID in every constructor but leaves initData,
 * initView and initEvent to an explicit init() call.
 */
package lib.common.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import lib.common.interfaces.OnDialogCallBackListener;

/**
 * 用于需要数据和逻辑的dialog
 */

public abstract class BaseDialog extends Dialog {

    /**
     * initLayoutID runs inside the constructor, before subclass field initializers, so it must not
     * read subclass fields.
     */
    public BaseDialog(Context context) {
        super(context);
        setContentView(initLayoutID());
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(initLayoutID());
    }

    public BaseDialog(Context context, OnDialogCallBackListener onDialogCallBackListener) {
        super(context);
        setContentView(initLayoutID());
    }


    protected abstract int initLayoutID();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initEvent();


    public void init() {
        initData();
        initView();
        initEvent();
    }


}
