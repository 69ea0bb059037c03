/*
 * Binds a BeanMusicStationRecommend to a recommendation card. After BaseHolder attaches any click
 * listener, the cover URL is loaded through Glide with a 500 ms fade and no memory cache, and the
 * name fills the title.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanMusicStationRecommend;

/**
 * 电台推荐ViewHolder
 */

public class MusicStationRecommendHolder extends BaseHolder<BeanMusicStationRecommend> {
    private ImageView vCover;
    private TextView vTitle;

    /**
     * Context given to Glide.with for the cover load in setData.
     */
    private Context context;

    public MusicStationRecommendHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanMusicStationRecommend object, int position) {
        super.setData(object, position);

        Glide.with(context)
                .load(object.getCover())
                .crossFade(500)
                .skipMemoryCache(true)
                .into(vCover);
        vTitle.setText(object.getName());
    }
}
