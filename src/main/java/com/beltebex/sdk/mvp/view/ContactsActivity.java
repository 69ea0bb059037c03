/*
 * Activity whose four BaseActivity init hooks are all empty, so it sets no layout and shows
 * nothing of its own.
 */
package com.beltebex.sdk.mvp.view;

import com.beltebex.sdk.api.base.BaseActivity;

public class ContactsActivity extends BaseActivity{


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
