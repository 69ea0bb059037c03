/*
 * Binds a search hit to a row with an icon and a text. The constructor replaces BaseHolder's focus
 * listener with one that draws a highlight background while the row is focused. setData picks the
 * text and a bundled icon according to the hit's type. Glide loads that drawable resource into the
 * icon view without the memory cache.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanSearchResult;

/**
 * 搜索结果列表Holder
 */

public class SearchResultHolder extends BaseHolder<BeanSearchResult.BeanSearch> {
    private Context context;
    private TextView vSearchItem;
    private ImageView vIcon;

    public SearchResultHolder(final Context context, final View itemView) {
        super(itemView);
        this.context = context;
        vSearchItem = (TextView) itemView.findViewById(R.id.id_search_result);
        vIcon = (ImageView) itemView.findViewById(R.id.id_icon);

        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Resource id 0 clears the background when focus leaves.
                itemView.setBackgroundResource(hasFocus ? R.drawable.bg_media_item : 0);
            }
        });
    }

    @Override
    public void setData(BeanSearchResult.BeanSearch object, int position) {
        super.setData(object, position);

        // 1: song, 2: author, 3: album
        switch (object.getType()){
            case 1:
                // Songs show the name and description joined by a hyphen; authors and albums show
                // only the name.
                String msg = object.getName() + "-" + object.getDescription();
                vSearchItem.setText(msg);
                Glide.with(context)
                        .load(R.drawable.ic_song)
                        .skipMemoryCache(true)
                        .into(vIcon);
                break;
            case 2:
                vSearchItem.setText(object.getName());
                Glide.with(context)
                        .load(R.drawable.ic_author)
                        .skipMemoryCache(true)
                        .into(vIcon);
                break;
            case 3:
                vSearchItem.setText(object.getName());
                Glide.with(context)
                        .load(R.drawable.ic_album)
                        .skipMemoryCache(true)
                        .into(vIcon);
                break;
            // Other types change neither the text nor the icon, so a reused row keeps whatever its
            // last binding set.
            default:
                break;
        }
    }
}
