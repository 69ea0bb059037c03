/*
 * Binds a BeanSinger to a card. The cover URL is loaded through Glide with a placeholder, a 500 ms
 * fade and no memory cache, and the singer's name shows as the title.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanSinger;

/**
 * 歌手ViewHolder
 */

public class SingerHolder extends BaseHolder<BeanSinger> {
    private ImageView vCover;
    private TextView vTitle;

    /**
     * Context handed to Glide.with for the cover load.
     */
    private Context context;

    public SingerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanSinger beanSinger, int position) {
        super.setData(beanSinger, position);

        // The placeholder covers only the loading time; no error image is set.
        Glide.with(context)
                .load(beanSinger.getCover())
                .placeholder(R.drawable.song_menu_placeholder)
                .crossFade(500)
                .skipMemoryCache(true)
                .into(vCover);
        vTitle.setText(beanSinger.getName());
    }
}
