/*
 * Binds a music station item to a card. The cover URL is loaded through Glide, and the title shows
 * the name and the getFrom value on two lines.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanMusicStationDetail;

/**
 * 电台详情
 */

public class MusicStationDetailHolder extends BaseHolder<BeanMusicStationDetail.BeanMusicStationItem> {
    private Context context;
    private ImageView vCover;
    private TextView vTitle;

    public MusicStationDetailHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }
    @Override
    public void setData(BeanMusicStationDetail.BeanMusicStationItem beanMusicStationItem, int position) {
        super.setData(beanMusicStationItem, position);

        // Fades in over 500 ms with no placeholder, and bypasses the memory cache.
        Glide.with(context)
                .load(beanMusicStationItem.getCover())
                .crossFade(500)
                .skipMemoryCache(true)
                .into(vCover);
        // The newline puts the getFrom value on a second line below the name.
        vTitle.setText(beanMusicStationItem.getName() + "\n" + beanMusicStationItem.getFrom());
    }
}
