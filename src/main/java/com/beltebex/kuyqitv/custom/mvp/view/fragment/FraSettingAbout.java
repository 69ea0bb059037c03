/*
 * Settings page that only inflates fragment_setting_about; every hook is empty, so the page is
 * fixed layout with no data or events.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.os.Bundle;

import com.beltebex.kuyqitv.R;

/**
 * Settings page about the app: its name.
 */
public class FraSettingAbout extends FraSetting.SettingPagerFragment {

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_setting_about;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onLazyLoad() {

    }
}
