/*
 * Binds a BeanVideo to a card: its cover URL is loaded into the image view and its name into the
 * title, once BaseHolder has attached any click listener.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanVideo;

/**
 * MV ViewHolder
 */

public class MVHolder extends BaseHolder<BeanVideo> {
    private ImageView vCover;
    private TextView vTitle;

    private Context context;

    public MVHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanVideo beanMV, int position) {
        super.setData(beanMV, position);
        // Shows the placeholder while loading, fades the cover in over 500 ms and skips the memory
        // cache.
        Glide.with(context)
                .load(beanMV.getCover())
                .placeholder(R.drawable.mv_placeholder)
                .crossFade(500)
                .skipMemoryCache(true)
                .into(vCover);
        vTitle.setText(beanMV.getName());
    }
}
