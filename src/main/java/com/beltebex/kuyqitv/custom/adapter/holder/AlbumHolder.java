/*
 * Binds a BeanAlbum to a card with a cover image and a title. The constructor looks up both views
 * once. setData first lets BaseHolder attach any click listener, then loads the cover URL through
 * Glide and shows the album name.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanAlbum;

public class AlbumHolder extends BaseHolder<BeanAlbum> {
    private ImageView vCover;
    private TextView vTitle;

    private Context context;

    public AlbumHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
    }

    @Override
    public void setData(BeanAlbum object, int position) {
        super.setData(object, position);

        // The placeholder shows while the image loads and stays if the load fails. The memory
        // cache is bypassed, and the image fades in over 500 ms.
        Glide.with(context)
                .load(object.getCover())
                .skipMemoryCache(true)
                .placeholder(R.drawable.song_menu_placeholder)
                .error(R.drawable.song_menu_placeholder)
                .crossFade(500)
                .into(vCover);
        vTitle.setText(object.getName());
    }
}
