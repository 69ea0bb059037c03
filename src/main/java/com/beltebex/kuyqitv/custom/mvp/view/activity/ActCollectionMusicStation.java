/*
 * Screen that hosts FraCollectionMusicStation as its single fragment through
 * SingleFragmentActivity; actionStart launches it with an explicit intent that carries no extras.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.beltebex.kuyqitv.custom.base.SingleFragmentActivity;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraCollectionMusicStation;

/**
 * 收藏的电台
 */
public class ActCollectionMusicStation extends SingleFragmentActivity {

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ActCollectionMusicStation.class));
    }

    @Override
    protected Fragment createFragment() {
        return new FraCollectionMusicStation();
    }
}
