/*
 * Shows FraMusicStation, the radio stations, as this screen's single fragment.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.beltebex.kuyqitv.custom.base.SingleFragmentActivity;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraMusicStation;

public class ActMusicStation extends SingleFragmentActivity {

    /**
     * Explicit intent with no extras; FraMusicStation gets nothing from it.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ActMusicStation.class));
    }

    @Override
    protected Fragment createFragment() {
        // Called by SingleFragmentActivity only while the container is empty.
        return new FraMusicStation();
    }
}
