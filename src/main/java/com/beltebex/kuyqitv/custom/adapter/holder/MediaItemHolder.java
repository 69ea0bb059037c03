package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.view.View;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;

/**
 * MediaItem
 */

public class MediaItemHolder extends BaseHolder<MediaBrowserCompat.MediaItem> {
    private TextView vSong;

    private int page;

    /**
     * page is the index of the pager page; it offsets the numbers shown on each row.
     */
    public MediaItemHolder(final Context context, final View itemView, final int page) {
        super(itemView);
        vSong = (TextView) itemView.findViewById(R.id.id_song);
        this.page = page;

        // This listener replaces the OnTvFocusChangeListener that BaseHolder sets up.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    itemView.setBackgroundResource(R.drawable.bg_media_item);
                } else {
                    itemView.setBackground(null);
                }
            }
        });
    }

    @Override
    public void setData(MediaBrowserCompat.MediaItem object, int position) {
        super.setData(object, position);
        // Numbers are 1-based within pages of 10. For example, page 2 and position 3 gives
        // 2*10+1+3 = 24.
        int index = page * 10 + 1;
        index += position;
        // toString() throws if the title is null, but a null subtitle prints as "null".
        vSong.setText(index + "." +
                object.getDescription().getTitle().toString() + "-" + object.getDescription().getSubtitle());
    }
}
