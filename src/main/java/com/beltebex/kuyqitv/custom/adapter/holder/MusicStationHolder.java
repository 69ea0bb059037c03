/*
 * Binds a BeanCollection to a station card. Its cover URL is loaded into the image view with a 500
 * ms fade and no memory cache, and its name goes into the title.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanCollection;

/**
 * 电台Holder
 */

public class MusicStationHolder extends BaseHolder<BeanCollection> {
    private ImageView vCover;
    private TextView vTitle;

    /**
     * Context passed to Glide.with, which ties each image request to the lifecycle of this
     * context.
     */
    private Context context;

    public MusicStationHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanCollection beanCollection, int position) {
        super.setData(beanCollection, position);

        Glide.with(context)
                .load(beanCollection.getCover())
                .crossFade(500)
                .skipMemoryCache(true)
                .into(vCover);
        vTitle.setText(beanCollection.getName());
    }
}
