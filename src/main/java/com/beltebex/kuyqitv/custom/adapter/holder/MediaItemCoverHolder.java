/*
 * Binds a media browser item to a fixed-size cover card. The constructor forces the item view to
 * 300 by 300 and finds its views. setData then loads the description's icon URI through Glide and
 * shows the description's title.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;

public class MediaItemCoverHolder extends BaseHolder<MediaBrowserCompat.MediaItem> {
    private ImageView vCover;
    private TextView vTitle;

    private Context context;

    public MediaItemCoverHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        vCover = (ImageView) itemView.findViewById(R.id.id_cover);
        vTitle = (TextView) itemView.findViewById(R.id.id_title);
        // Layout sizes are in raw pixels, so the card is 300 px square at any screen density. This
        // overrides the size set by the inflated layout.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = 300;
        layoutParams.height = 300;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public void setData(MediaBrowserCompat.MediaItem mediaItem, int position) {
        super.setData(mediaItem, position);
        // Loads with no placeholder and no fade, and without the memory cache.
        Glide.with(context)
                .load(mediaItem.getDescription().getIconUri())
                .skipMemoryCache(true)
                .into(vCover);
        vTitle.setText(mediaItem.getDescription().getTitle());
    }
}
