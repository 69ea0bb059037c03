/*
 * Binds a list of stations to one row that holds its own nested grid. The constructor gives the
 * inner FocusRecyclerView a five-column GridLayoutManager. Each setData builds a fresh BaseAdapter
 * over the list, and its factory creates a MusicStationTabHolder for each item. Selecting a
 * station opens ActMusicStationDetail with that station's id. The outer row is still a BaseHolder,
 * so its own click listener is bound as in any other holder.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.BaseAdapter;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActMusicStationDetail;
import com.beltebex.libmvp.bean.BeanMusicStation;

import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;

/**
 * 电台tab条目列表
 */

public class MusicStationTabBarHolder extends BaseHolder<List<BeanMusicStation>> {
    private Context context;

    private FocusRecyclerView focusRecyclerView;

    public MusicStationTabBarHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        focusRecyclerView = (FocusRecyclerView) itemView.findViewById(R.id.id_recycler_view);
        // The layout manager is set once here and kept across rebinds; only the adapter changes
        // with each list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        focusRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void setData(List<BeanMusicStation> object, int position) {
        super.setData(object, position);

        // 设置adapter
        BaseAdapter<BeanMusicStation> beanMusicStationBaseAdapter =
                new BaseAdapter<>(context, object, R.layout.item_music_station_tab,
                        new HolderFactory() {
                            @Override
                            public BaseHolder newBaseHolder(View view) {
                                MusicStationTabHolder musicStationTabHolder = new MusicStationTabHolder(context, view);
                                // The listener is set before the holder is returned, so it is
                                // present by the time the holder is bound.
                                musicStationTabHolder.setOnItemClickListener(new OnItemClickListener<BeanMusicStation>() {
                                    @Override
                                    public void onItemClick(View view, BeanMusicStation object, int position) {
                                        ActMusicStationDetail.actionStart(context, object.getId());
                                    }
                                });
                                return musicStationTabHolder;
                            }
                        });
        // Replaces the adapter from the previous binding with one over the new list.
        focusRecyclerView.setAdapter(beanMusicStationBaseAdapter);
    }
}
