/*
 * Finishing right after starting Main keeps this screen off the back stack, so Back from Main does
 * not return to it.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开主页后关闭
 */
public class ActSplash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Main.class));
        finish();
    }
}
