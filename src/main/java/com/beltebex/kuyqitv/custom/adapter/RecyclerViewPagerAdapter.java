/*
 * Splits media items into ViewPager pages of up to ten, each shown as a two-column
 * FocusRecyclerView grid of song rows. Pages are inflated, filled by setupData with that page's
 * slice, and removed in destroyItem. An optional click listener set from outside is handed to each
 * row holder, together with the page index.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.app.Activity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.MediaItemHolder;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;

import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class RecyclerViewPagerAdapter extends PagerAdapter {

    private Activity context;
    private List<MediaBrowserCompat.MediaItem> mediaItemList;
    private int mType;
    private OnItemClickListener<MediaBrowserCompat.MediaItem> onItemClickListener;

    public RecyclerViewPagerAdapter(Activity context, List<MediaBrowserCompat.MediaItem> mediaItemList) {
        this.context = context;
        this.mediaItemList = mediaItemList;
    }

    /**
     * Holders read this field when they are created, so the listener must be set before pages are
     * instantiated for their rows to receive it.
     */
    public void setOnItemClickListener(OnItemClickListener<MediaBrowserCompat.MediaItem> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Ten items or fewer, including none, give one page; 25 items give ceil(25 / 10.0) = 3 pages.
     */
    @Override
    public int getCount() {
        // 10 items per page
        return mediaItemList.size() <= 10 ? 1 : (int) Math.ceil((double) mediaItemList.size() / 10d);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_recycler_view, container, false);
        setupData(view, position);
        // Added here because the view was inflated with attachToRoot false.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setupData(View view, final int index) {
        List<MediaBrowserCompat.MediaItem> itemList;
        if (getCount() == 1){
            itemList = mediaItemList;
        }else {
            // With 25 items, page 2 begins at 20 and ends at 30, which is clamped to 25, so its
            // slice holds 5 items.
            int beginIndex = index * 10;
            int endIndex = beginIndex + 10;
            itemList = mediaItemList.subList(beginIndex, endIndex > mediaItemList.size() ? mediaItemList.size() : endIndex);
        }
        final FocusRecyclerView focusRecyclerView = (FocusRecyclerView) view.findViewById(R.id.id_recycler_view);
        focusRecyclerView.setFocusOutAble(true);
        // Two columns at ten items per page gives five rows.
        focusRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
        focusRecyclerView.setAdapter(new BaseAdapter<>(context, itemList, R.layout.item_songlist, new HolderFactory() {
            @Override
            public BaseHolder newBaseHolder(View itemView) {
                // The holder receives the page index, not the row position.
                MediaItemHolder songListHolder = new MediaItemHolder(context, itemView, index);
                // When no listener has been set yet, the holder is created without one.
                if (onItemClickListener != null) {
                    songListHolder.setOnItemClickListener(onItemClickListener);
                }
                return songListHolder;
            }
        }));
    }

}
