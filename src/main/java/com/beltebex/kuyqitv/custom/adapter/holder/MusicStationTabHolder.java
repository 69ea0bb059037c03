/*
 * Binds a BeanMusicStation to a tile in the station grid. Its cover URL is loaded through Glide
 * with a 500 ms fade and no memory cache, and its name shows as the title.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanMusicStation;

/**
 * 电台Holder
 */

public class MusicStationTabHolder extends BaseHolder<BeanMusicStation> {
    private ImageView vCover;
    private TextView vTitle;

    /**
     * Context kept for Glide.with; MusicStationTabBarHolder passes its own context here.
     */
    private Context context;

    public MusicStationTabHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanMusicStation object, int position) {
        super.setData(object, position);

        Glide.with(context)
                .load(object.getCover())
                .crossFade(500)
                .skipMemoryCache(true)
                .into(vCover);
        vTitle.setText(object.getName());
    }
}
