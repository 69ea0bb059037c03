/*
 * Hosts a FraAlbum in a single-fragment activity. actionStart packs item and id into Intent
 * extras, and createFragment reads them back under the same keys before building the fragment. If
 * the extras are absent, item falls back to -1 and id to null.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.beltebex.kuyqitv.custom.base.SingleFragmentActivity;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraAlbum;

public class ActAlbum extends SingleFragmentActivity {
    public static void actionStart(Context context, int item, String id) {
        Intent intent = new Intent(context, ActAlbum.class);
        intent.putExtra("item", item);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        int item = intent.getIntExtra("item", -1);
        String id = intent.getStringExtra("id");

        return FraAlbum.newInstance(item, id);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
