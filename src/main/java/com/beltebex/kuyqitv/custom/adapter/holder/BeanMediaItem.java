/*
 * Binds a media browser item to a text row that shows its description's title and subtitle joined
 * by a hyphen, such as Title-Subtitle; focus and click handling come from BaseHolder.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;

public class BeanMediaItem extends BaseHolder<MediaBrowserCompat.MediaItem> {
    private TextView vSong;

    public BeanMediaItem(View itemView) {
        super(itemView);
        vSong = (TextView) itemView.findViewById(R.id.id_song);
    }

    @Override
    public void setData(MediaBrowserCompat.MediaItem object, int position) {
        super.setData(object, position);
        vSong.setText(object.getDescription().getTitle() + "-" + object.getDescription().getSubtitle());
    }
}
