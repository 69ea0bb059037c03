/*
 * Binds a BeanExclusive to a card. After BaseHolder attaches any click listener, the cover URL is
 * loaded through Glide into the image view and the name goes into the title.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanExclusive;

/**
 * 独家ViewHolder
 */

public class ExclusiveHolder extends BaseHolder<BeanExclusive> {
    private ImageView vCover;
    private TextView vTitle;

    private Context context;

    public ExclusiveHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanExclusive beanExclusive, int position) {
        super.setData(beanExclusive, position);
        // The placeholder shows while loading, the cover fades in over 500 ms, and the memory
        // cache is neither read nor filled.
        Glide.with(context)
                .load(beanExclusive.getCover())
                .skipMemoryCache(true)
                .placeholder(R.drawable.mv_placeholder)
                .crossFade(500)
                .into(vCover);
        vTitle.setText(beanExclusive.getName());
    }
}
