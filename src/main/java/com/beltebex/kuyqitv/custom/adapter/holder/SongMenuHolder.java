/*
 * Binds one BeanSongMenu to a list item view: the constructor looks up the cover and title views
 * once, and setData lets BaseHolder record the item and position before loading the cover through
 * Glide and showing the menu name.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanSongMenu;

public class SongMenuHolder extends BaseHolder<BeanSongMenu> {
    private Context context;
    private ImageView vCover;
    private TextView vTitle;

    public SongMenuHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanSongMenu beanSongMenu, int position) {
        super.setData(beanSongMenu, position);

        // Shows the placeholder until the image arrives, fades it in over 500 ms and bypasses
        // Glide's in-memory cache on every bind.
        Glide.with(context).load(beanSongMenu.getCover())
                .placeholder(R.drawable.song_menu_placeholder)
                .crossFade(500).skipMemoryCache(true).into(vCover);

        vTitle.setText(beanSongMenu.getName());
    }
}
