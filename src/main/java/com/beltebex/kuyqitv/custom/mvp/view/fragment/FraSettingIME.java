/*
 * Shows two radio buttons and ties their D-pad movement and focus colour back to the tab
 * FraSetting assigned through tabView, which must be set before initView runs.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.config.KuyqiConstants;

public class FraSettingIME extends FraSetting.SettingPagerFragment implements View.OnFocusChangeListener {

    private RadioButton vSystemIME;
    private RadioButton vArIme;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_setting_ime;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initView() {
        vSystemIME = (RadioButton) findViewById(R.id.id_system_ime);
        vArIme = (RadioButton) findViewById(R.id.id_ar_ime);
        // tabView.hashCode() is the id FraSetting set on the tab's item view. So for "zh",
        // pressing left from either button moves focus to that tab; for any other language,
        // pressing right does.
        if ("zh".equals(KuyqiConstants.USER_LANGUAGE)) {
            vSystemIME.setNextFocusLeftId(tabView.hashCode());
            vArIme.setNextFocusLeftId(tabView.hashCode());
        } else {
            vSystemIME.setNextFocusRightId(tabView.hashCode());
            vArIme.setNextFocusRightId(tabView.hashCode());
        }
        vSystemIME.setOnFocusChangeListener(this);
        vArIme.setOnFocusChangeListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Turns the tab's text, which FraSetting left white, to primary dark while a button has
        // focus.
        if (hasFocus) {
            tabView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
