/*
 * Splits a list of collections into ViewPager pages of up to eight items, each shown as a
 * four-column FocusRecyclerView grid. instantiateItem inflates a page, setupData fills it with
 * that page's slice through a BaseAdapter, and destroyItem removes it. Each cover's holder opens
 * the song list screen for the clicked collection.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.MusicStationHolder;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.listener.OnTvFocusChangeListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.libmvp.bean.BeanCollection;

import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class MusicStationPagerAdapter extends PagerAdapter {

    private Activity context;
    private List<BeanCollection> beanCollections;

    public MusicStationPagerAdapter(Activity context, List<BeanCollection> beanCollections) {
        this.context = context;
        this.beanCollections = beanCollections;
    }

    /**
     * Eight items or fewer, including an empty list, give one page; larger lists round up, so 19
     * items give ceil(19 / 8.0) = 3 pages.
     */
    @Override
    public int getCount() {
        // 8 items per page
        return beanCollections.size() <= 8 ? 1 :(int) Math.ceil((double) beanCollections.size() / 8d);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key that instantiateItem returns is the page view itself, so identity is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_recycler_view, container, false);
        setupData(view, position);
        // The view was inflated with attachToRoot false, so it must be added here before it is
        // returned.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void setupData(View view, final int position) {
        List<BeanCollection> itemList;
        // A single page shows the whole list, which holds at most eight items in this case.
        if (getCount() == 1){
            itemList = beanCollections;
        }else {
            // With 19 items, page 2 begins at 16 and ends at 24, which is clamped to 19, so its
            // slice holds 3 items.
            int beginIndex = position * 8;
            int endIndex = beginIndex + 8;
            // subList is backed by beanCollections, so that list should not change size while
            // pages built from it exist.
            itemList = beanCollections.subList(beginIndex, endIndex > beanCollections.size() ? beanCollections.size() : endIndex);
        }
        final FocusRecyclerView focusRecyclerView = (FocusRecyclerView) view.findViewById(R.id.id_recycler_view);
        // Four columns at eight items per page gives two rows per page.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        focusRecyclerView.setLayoutManager(gridLayoutManager);
        // A new adapter and holder factory are built each time a page is instantiated.
        BaseAdapter beanCollectionBaseAdapter = new BaseAdapter<>(context, itemList, R.layout.item_song_cover, new HolderFactory() {
            @Override
            public BaseHolder newBaseHolder(View itemView) {
                MusicStationHolder musicStationHolder = new MusicStationHolder(context, itemView);
                musicStationHolder.setOnItemClickListener(new OnItemClickListener<BeanCollection>() {

                    @Override
                    public void onItemClick(View view, BeanCollection object, int position) {
                        // Opens the song list for the clicked collection, passing its mid as a
                        // string together with its item and name.
                        ActSongList.actionStart(context, 3, String.valueOf(object.getMid()), object.getItem(), object.getName());
                    }
                });
                // The override only calls the base listener, so focus behaves exactly as
                // OnTvFocusChangeListener defines.
                musicStationHolder.itemView.setOnFocusChangeListener(new OnTvFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        super.onFocusChange(v, hasFocus);
                    }
                });
                return musicStationHolder;
            }
        });
        focusRecyclerView.setAdapter(beanCollectionBaseAdapter);
    }
}
