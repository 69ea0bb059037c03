/*
 * Binds a ranking entry to a card. Its cover URL is loaded into the image view with a placeholder,
 * a 500 ms fade and no memory cache. Its description, not a name, fills the detail text.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanRanking;

/**
 * rankingHolder
 */

public class RankingHolder extends BaseHolder<BeanRanking.BeanDefaultRanking> {
    private Context context;
    private ImageView imageView;
    private TextView textView;

    public RankingHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        imageView = (ImageView) itemView.findViewById(R.id.id_cover);
        // The text goes to the detail view, not the title view that the other cover holders use.
        textView = (TextView) itemView.findViewById(R.id.id_detail);
    }

    @Override
    public void setData(BeanRanking.BeanDefaultRanking object, int position) {
        super.setData(object, position);

        Glide.with(context)
                .load(object.getCover())
                .placeholder(R.drawable.song_menu_placeholder)
                .crossFade(500)
                .skipMemoryCache(true)
                .into(imageView);
        textView.setText(object.getDescription());
    }
}
