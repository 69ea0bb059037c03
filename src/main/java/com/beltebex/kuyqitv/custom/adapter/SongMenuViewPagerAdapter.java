/*
 * Splits the song menus held in a BeanSongMenuList into ViewPager pages of up to eight, each shown
 * as a four-column FocusRecyclerView grid. Both the page count and the slices are computed from
 * getBeanSongMenus(), so that call must keep returning the same list while the pager is alive.
 * instantiateItem inflates and fills a page through setupData, destroyItem removes it, and
 * clicking a menu opens its song list.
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
import com.beltebex.kuyqitv.custom.adapter.holder.SongMenuHolder;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.listener.OnTvFocusChangeListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.libmvp.bean.BeanSongMenu;
import com.beltebex.libmvp.bean.BeanSongMenuList;

import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class SongMenuViewPagerAdapter extends PagerAdapter {

    private Activity context;
    private BeanSongMenuList beanSongMenuList;

    public SongMenuViewPagerAdapter(Activity context, BeanSongMenuList beanSongMenuList) {
        this.context = context;
        this.beanSongMenuList = beanSongMenuList;
    }

    /**
     * Eight menus or fewer, including none, give one page; 9 menus give ceil(9 / 8.0) = 2 pages.
     */
    @Override
    public int getCount() {
        // 8 items per page
        return beanSongMenuList.getBeanSongMenus().size() <= 8 ? 1 : (int) Math.ceil((double) beanSongMenuList.getBeanSongMenus().size() / 8d);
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
        List<BeanSongMenu> itemList;
        if (getCount() == 1){
            // A single page shows every menu, which is at most eight here.
            itemList = beanSongMenuList.getBeanSongMenus();
        }else {
            // With 9 menus, page 1 begins at 8 and ends at 16, which is clamped to 9, leaving one
            // item.
            int beginIndex = position * 8;
            int endIndex = beginIndex + 8;
            // subList is backed by the list from getBeanSongMenus, so its size must not change
            // while pages built from it exist.
            itemList = beanSongMenuList.getBeanSongMenus().subList(beginIndex, endIndex > beanSongMenuList.getBeanSongMenus().size() ? beanSongMenuList.getBeanSongMenus().size() : endIndex);
        }
        final FocusRecyclerView focusRecyclerView = (FocusRecyclerView) view.findViewById(R.id.id_recycler_view);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        // Auto-measure lets the grid size itself to its content, for example a last page with
        // fewer than two full rows.
        gridLayoutManager.setAutoMeasureEnabled(true);
        focusRecyclerView.setLayoutManager(gridLayoutManager);
        // A fresh adapter and holder factory are created for every page instantiation.
        BaseAdapter beanSongMenuBaseAdapter = new BaseAdapter<>(context, itemList, R.layout.item_song_cover, new HolderFactory() {
            @Override
            public BaseHolder newBaseHolder(View itemView) {
                SongMenuHolder songMenuHolder = new SongMenuHolder(context, itemView);
                songMenuHolder.setOnItemClickListener(new OnItemClickListener<BeanSongMenu>() {

                    @Override
                    public void onItemClick(View view, BeanSongMenu object, int position) {
                        // Opens the song list using the menu's id, item and name.
                        ActSongList.actionStart(context, 1, object.getId(), object.getItem(), object.getName());
                    }
                });
                // The override only calls the base listener, so focus behaves exactly as
                // OnTvFocusChangeListener defines.
                songMenuHolder.itemView.setOnFocusChangeListener(new OnTvFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        super.onFocusChange(v, hasFocus);
                    }
                });
                return songMenuHolder;
            }
        });
        focusRecyclerView.setAdapter(beanSongMenuBaseAdapter);
    }
}
