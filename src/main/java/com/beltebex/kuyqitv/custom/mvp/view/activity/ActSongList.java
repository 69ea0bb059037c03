/*
 * Shows FraSongList as this screen's single fragment. The fragment reads the list it shows from
 * this activity's intent: type, id, item and title.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.beltebex.kuyqitv.custom.base.SingleFragmentActivity;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraSongList;

public class ActSongList extends SingleFragmentActivity {

    /**
     * @param type  1 服务器歌单 2 热歌 3 电台 4 播放历史 5 收藏歌曲 6 收藏电台
     * @param id    歌单id
     * @param item  歌单类型
     * @param title 歌单名
     */
    public static void actionStart(Context context, int type, String id, int item, String title) {
        Intent intent = new Intent(context, ActSongList.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("item", item);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected Fragment createFragment() {
        return new FraSongList();
    }
}
