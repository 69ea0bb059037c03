/*
 * Shows FraRanking, the rankings, as this screen's single fragment.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.beltebex.kuyqitv.custom.base.SingleFragmentActivity;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraRanking;

public class ActRanking extends SingleFragmentActivity {

    /**
     * Explicit intent with no extras; FraRanking gets nothing from it.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ActRanking.class));
    }

    @Override
    protected Fragment createFragment() {
        // Called by SingleFragmentActivity only while the container is empty.
        return new FraRanking();
    }
}
