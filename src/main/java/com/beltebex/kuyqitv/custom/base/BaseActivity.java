/*
 * Base for the app's fragment activities: every subclass gets its base context passed through
 * LanguageContextWrapper.wraps before attachment, and a BackgroundDrawable as its window
 * background once created.
 */
package com.beltebex.kuyqitv.custom.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.beltebex.kuyqitv.custom.widget.BackgroundDrawable;

/**
 * 基础Activity
 */

public abstract class BaseActivity extends FragmentActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageContextWrapper.wraps(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new BackgroundDrawable(BaseActivity.this));
    }
}
