/*
 * Settings page with two radio buttons that switch the app language between Arabic and Chinese.
 * initView checks the button for the stored language, sends D-pad focus back to the page's tab,
 * and registers the listeners. When the user checks a button, a confirm dialog opens: confirming
 * stores the new language, starts the splash screen in a fresh task and ends the process;
 * cancelling or backing out checks the stored language's button again. The isUserChange flag keeps
 * that re-check by the code from opening the dialog a second time.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSplash;
import com.beltebex.libmvp.config.KuyqiConstants;

public class FraSettingLanguage extends FraSetting.SettingPagerFragment implements RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener {

    private RadioGroup vLanguageGroup;
    private RadioButton vLanguageAr;

    private RadioButton vLanguageZh;
    /**
     * True means the next check change came from the user; the cancel path sets it false just
     * before it checks a button itself, and the change that follows sets it back to true.
     */
    private boolean isUserChange = true;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_setting_language;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initView() {
        vLanguageGroup = (RadioGroup) findViewById(R.id.id_language_group);
        vLanguageZh = (RadioButton) findViewById(R.id.id_language_zh);
        vLanguageAr = (RadioButton) findViewById(R.id.id_language_ar);
        // A stored language other than ar or zh leaves both buttons unchecked.
        switch (KuyqiConstants.USER_LANGUAGE){
            case "ar":
                vLanguageAr.setChecked(true);
                break;
            case "zh":
                vLanguageZh.setChecked(true);
                break;
        }
        // For Chinese the tab is reached by moving left, and otherwise by moving right, as the
        // layout is mirrored for Arabic; the tab's hashCode is used as a view id, so this only
        // works if the tab view carries that id.
        if ("zh".equals(KuyqiConstants.USER_LANGUAGE)) {
            vLanguageAr.setNextFocusLeftId(tabView.hashCode());
            vLanguageZh.setNextFocusLeftId(tabView.hashCode());
        } else {
            vLanguageAr.setNextFocusRightId(tabView.hashCode());
            vLanguageZh.setNextFocusRightId(tabView.hashCode());
        }
        vLanguageAr.setOnFocusChangeListener(this);
        vLanguageZh.setOnFocusChangeListener(this);
        vLanguageGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes final int checkedId) {
        // This swallows the change made by the cancel path and re-arms the flag, so no dialog
        // opens for it.
        if (!isUserChange) {
            isUserChange = true;
        } else {
            // An id that matches neither button leaves the message empty.
            String msg = "";
            switch (checkedId) {
                case R.id.id_language_ar:
                    msg = getString(R.string.str_switch_language_ar);
                    break;
                case R.id.id_language_zh:
                    msg = getString(R.string.str_switch_language_zh);
                    break;
            }
            // checkedId is final so the button listeners can still read the chosen id when they
            // run later.
            new AlertDialog.Builder(getActivity()).setMessage(msg)
                    .setPositiveButton(getResources().getString(R.string.dialog_pay_surebtn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (checkedId) {
                                case R.id.id_language_ar:
                                    KuyqiConstants.setLanguage("ar");
                                    break;
                                case R.id.id_language_zh:
                                    KuyqiConstants.setLanguage("zh");
                                    break;
                            }
                            // The splash screen is started in a new, cleared task before the
                            // process is killed, so the app comes back up fresh and reads the new
                            // language everywhere.
                            Intent toMainActivity = new Intent(getActivity(), ActSplash.class);
                            toMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            getActivity().startActivity(toMainActivity);
                            getActivity().overridePendingTransition(0, 0);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(getResources().getString(R.string.str_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checks the stored language's button again and clears the flag first, so the
                    // resulting onCheckedChanged call is ignored; a language other than ar or zh
                    // restores nothing.
                    switch (KuyqiConstants.USER_LANGUAGE) {
                        case "ar":
                            isUserChange = false;
                            vLanguageAr.setChecked(true);
                            break;
                        case "zh":
                            isUserChange = false;
                            vLanguageZh.setChecked(true);
                            break;
                    }
                    dialog.dismiss();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Closed with the back key: the same as the cancel button
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                }
            }).show();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Either language button gaining focus highlights the tab's text; losing focus changes
        // nothing here.
        if (hasFocus) {
            tabView.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }
}
