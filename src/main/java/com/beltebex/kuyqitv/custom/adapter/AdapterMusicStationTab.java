/*
 * Supplies a one-row vlayout section that hands the full list of music stations to a single
 * holder. The caller's HolderFactory picks the holder type for the inflated item_music_station
 * view. Binding passes the whole list rather than one element, so that holder receives every
 * station at once.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.libmvp.bean.BeanMusicStation;

import java.util.List;

import lib.base.utils.UtilLog;

public class AdapterMusicStationTab extends DelegateAdapter.Adapter<BaseHolder> {
    private Context context;
    /**
     * Builds the concrete BaseHolder; this adapter never constructs a holder itself.
     */
    private HolderFactory holderFactory;
    /**
     * Kept by reference, so changes the caller makes to this list appear on the next bind.
     */
    private List<BeanMusicStation> list;

    public AdapterMusicStationTab(Context context, List<BeanMusicStation> list, HolderFactory holderFactory) {
        this.context = context;
        this.holderFactory = holderFactory;
        this.list = list;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return DefaultLayoutHelper.newHelper(1);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_station, parent, false);
        return holderFactory.newBaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Logs at error level on every bind.
        UtilLog.e("onBindViewHolder");
        // Passes the list itself, not an element, with a fixed position of 1 whatever the bound
        // position is. The holder's setData must therefore accept a List.
        holder.setData(list,1);
    }

    @Override
    public int getItemCount() {
        // There is one row whatever the list size, including an empty list.
        return 1;
    }
}
