/*
 * Builds one page of a pager: a FocusRecyclerView inflated from a layout and filled with the song
 * menus that PreSongMenu fetches for the given id, start and number. The constructor inflates the
 * view and starts the request at once, with this object registered as the presenter's listener.
 * The grid layout and adapter are attached only when onSongMenuSuccess delivers the result, so
 * until then getFocusRecyclerView returns an empty list view. Clicking a cover opens ActSongList
 * for that menu.
 */
package com.beltebex.kuyqitv.custom.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.BaseAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.SongMenuHolder;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.listener.OnTvFocusChangeListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.libmvp.bean.BeanSongMenu;
import com.beltebex.libmvp.bean.BeanSongMenuList;
import com.beltebex.libmvp.mvp.modules.model.ModSongMenu;
import com.beltebex.libmvp.mvp.presenter.PreSongMenu;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class RecyclerViewPagerHolder implements ModSongMenu.ViewSongMenu {
    private FocusRecyclerView focusRecyclerView;
    private Context context;
    private String id;
    private int start;
    private int number;
    private PreSongMenu preSongMenu;
    private BeanSongMenuList beanSongMenuList;
    private ViewGroup container;

    public RecyclerViewPagerHolder(Context context, ViewGroup container, String id, int start, int number) {
        this.context = context;
        this.container = container;
        this.id = id;
        this.start = start;
        this.number = number;

        // Inflated with attachToRoot false, so container only supplies layout parameters and the
        // caller must add the returned view itself.
        focusRecyclerView = (FocusRecyclerView) LayoutInflater.from(context).inflate(R.layout.pager_recycler_view, container, false);
        preSongMenu = new PreSongMenu(context);
        // The listener is registered before the request is made, so the request's callbacks have a
        // target.
        preSongMenu.setListener(this);
        preSongMenu.callSongMenu(id, start, number);
    }

    public FocusRecyclerView getFocusRecyclerView() {
        // Inflates again only if the field is null; the constructor always inflates, so this
        // normally returns the same view that onSongMenuSuccess fills.
        if (focusRecyclerView == null) {
            focusRecyclerView = (FocusRecyclerView) LayoutInflater.from(context).inflate(R.layout.pager_recycler_view, container, false);
        }

        return focusRecyclerView;
    }

    @Override
    public void onSongMenuSuccess(int requestCode, Object result) {
        // The cast assumes the presenter delivers a BeanSongMenuList; any other type throws
        // ClassCastException.
        beanSongMenuList = (BeanSongMenuList) result;

        // Four columns scrolling vertically, so for example ten menus fill rows of 4, 4 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        focusRecyclerView.setLayoutManager(gridLayoutManager);

        BaseAdapter beanSongMenuBaseAdapter = new BaseAdapter<BeanSongMenu>(context, beanSongMenuList.getBeanSongMenus(), R.layout.item_song_cover, new HolderFactory() {
            @Override
            public BaseHolder newBaseHolder(View itemView) {
                SongMenuHolder songMenuHolder = new SongMenuHolder(context, itemView);
                songMenuHolder.setOnItemClickListener(new OnItemClickListener<BeanSongMenu>() {
                    @Override
                    public void onItemClick(View view, BeanSongMenu object, int position) {
                        // Passes 1 and the clicked menu's id, item and name to
                        // ActSongList.actionStart.
                        ActSongList.actionStart(context, 1, object.getId(), object.getItem(), object.getName());
                    }
                });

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

    /**
     * On error no adapter or layout manager is attached, so the page keeps its empty recycler
     * view.
     */
    @Override
    public void onSongMenuError(int requestCode, int state, Object errorMsg) {

    }
}
