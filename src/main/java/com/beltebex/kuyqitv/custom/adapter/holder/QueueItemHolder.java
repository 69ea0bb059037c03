/*
 * Binds a playback queue entry to a numbered text row and highlights the row while it has focus.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;

/**
 * QueueItemHolder
 */

public class QueueItemHolder extends BaseHolder<MediaSessionCompat.QueueItem> {
    /**
     * Context used to fetch the highlight drawable from resources.
     */
    private Context context;
    private TextView textView;

    public QueueItemHolder(final Context context, View itemView) {
        super(itemView);
        this.context = context;
        textView = (TextView) itemView.findViewById(R.id.id_label);
    }

    @Override
    public void setData(MediaSessionCompat.QueueItem object, int position) {
        super.setData(object, position);
        // Numbering is 1-based: position + 1 is added as integers before the string join, so
        // position 4 with title T and subtitle S shows 5.T-S.
        textView.setText(position + 1 + "." + object.getDescription().getTitle() + "-" + object.getDescription().getSubtitle());

        // The row itself takes focus and the click, as BaseHolder makes it; the highlight follows
        // its focus in place of BaseHolder's scale effect.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // This listener is installed on every bind and replaces the previous one, since a view
            // keeps only one focus listener.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    itemView.setBackground(context.getResources().getDrawable(R.drawable.bg_media_item));
                else
                    itemView.setBackground(null);
            }
        });
    }
}
