/*
 * Shows the recommendation layout; apart from inflating it in onCreate, the activity adds nothing
 * to what BaseActivity provides.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.base.BaseActivity;

public class ActRecommend extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
    }
}
