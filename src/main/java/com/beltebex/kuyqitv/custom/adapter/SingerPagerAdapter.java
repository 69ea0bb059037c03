/*
 * Splits singers into ViewPager pages of up to eight, each shown as a four-column
 * FocusRecyclerView grid of cover tiles. instantiateItem inflates the page, setupData binds that
 * page's slice through a BaseAdapter, and destroyItem removes it. Clicking a singer opens the song
 * list screen for that singer.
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
import com.beltebex.kuyqitv.custom.adapter.holder.SingerHolder;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.libmvp.bean.BeanSinger;

import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class SingerPagerAdapter extends PagerAdapter{

    private Activity context;
    private List<BeanSinger> beanSingerList;

    public SingerPagerAdapter(Activity context, List<BeanSinger> beanSingerList) {
        this.context = context;
        this.beanSingerList = beanSingerList;
    }

    /**
     * Eight singers or fewer, including none, give one page; 17 singers give ceil(17 / 8.0) = 3
     * pages.
     */
    @Override
    public int getCount() {
        // 8 items per page
        return beanSingerList.size() <= 8 ? 1 : (int) Math.ceil((double) beanSingerList.size() / 8d);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key is the view itself, so identity comparison is enough.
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

    private void setupData(View view, final int position) {
        List<BeanSinger> itemList;
        if (getCount() == 1){
            // A single page takes the whole list, which has at most eight entries here.
            itemList = beanSingerList;
        }else {
            // With 17 singers, page 1 covers 8 to 16, a full 8 items, and page 2 covers 16 to 24
            // clamped to 17, a single item.
            int beginIndex = position * 8;
            int endIndex = beginIndex + 8;
            // The slice is backed by beanSingerList, so that list should not change size while
            // these pages exist.
            itemList = beanSingerList.subList(beginIndex, endIndex > beanSingerList.size() ? beanSingerList.size() : endIndex);
        }
        FocusRecyclerView focusRecyclerView = (FocusRecyclerView) view.findViewById(R.id.id_recycler_view);
        focusRecyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        // Reuses the item_song_cover layout, and SingerHolder decides what to bind into it.
        BaseAdapter beanSingerBaseAdapter = new BaseAdapter<>(context, itemList, R.layout.item_song_cover, new HolderFactory() {
            @Override
            public BaseHolder newBaseHolder(View itemView) {
                SingerHolder singerHolder = new SingerHolder(context, itemView);
                singerHolder.setOnItemClickListener(new OnItemClickListener<BeanSinger>() {
                    @Override
                    public void onItemClick(View view, BeanSinger object, int position) {
                        // Passes the singer's id and name along with the fixed arguments 1 and 2.
                        ActSongList.actionStart(context, 1, object.getId() ,2 ,object.getName());
                    }
                });
                return singerHolder;
            }
        });
        focusRecyclerView.setAdapter(beanSingerBaseAdapter);
    }

}
