/*
 * Dialog built on BaseDialog whose four init hooks are all empty, so it adds no layout, data or
 * event handling of its own.
 */
package com.beltebex.sdk.mvp.view;

import android.content.Context;

import com.beltebex.sdk.api.base.BaseDialog;

public class ContactsDialog extends BaseDialog {

    public ContactsDialog(Context context) {
        super(context);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initFoundView() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }
}
