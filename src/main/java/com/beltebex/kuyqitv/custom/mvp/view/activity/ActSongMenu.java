/*
 * Shows FraSongMenu as this screen's single fragment, passing through the isPersonal flag from the
 * starting intent.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.beltebex.kuyqitv.custom.base.SingleFragmentActivity;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraSongMenu;

public class ActSongMenu extends SingleFragmentActivity {

    /**
     * @param isPersonal true:显示个性定制歌单
     */
    public static void actionStart(Context context, boolean isPersonal) {
        Intent intent = new Intent(context, ActSongMenu.class);
        intent.putExtra("isPersonal", isPersonal);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        // A missing extra reads as false, so an intent not built by actionStart is treated as not
        // personal.
        return FraSongMenu.newInstance(getIntent().getBooleanExtra("isPersonal", false));
    }

}
