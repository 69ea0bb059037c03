/*
 * Binds a BeanSong to a cover card. After BaseHolder attaches any click listener, the cover URL is
 * loaded with a placeholder, a 500 ms fade and no memory cache, and the song name fills the title.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanSong;

/**
 * 歌曲ViewHolder
 */

public class SongHolder extends BaseHolder<BeanSong> {
    private ImageView vCover;
    private TextView vTitle;

    private Context context;

    public SongHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanSong beanSong, int position) {
        super.setData(beanSong, position);


        // The placeholder covers only the loading time; no error image is set.
        Glide.with(context)
                .load(beanSong.getCover())
                .placeholder(R.drawable.song_menu_placeholder)
                .crossFade(500)
                .skipMemoryCache(true)
                .into(vCover);
        vTitle.setText(beanSong.getName());
    }
}
