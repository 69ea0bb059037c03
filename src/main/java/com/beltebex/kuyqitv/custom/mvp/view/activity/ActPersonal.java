/*
 * Screen that hosts FraPersonal as its single fragment; actionStart opens it with an explicit
 * intent carrying no extras.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.beltebex.kuyqitv.custom.base.SingleFragmentActivity;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraPersonal;

/**
 * 个人中心
 */
public class ActPersonal extends SingleFragmentActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ActPersonal.class));
    }

    @Override
    protected Fragment createFragment() {
        return new FraPersonal();
    }
}
