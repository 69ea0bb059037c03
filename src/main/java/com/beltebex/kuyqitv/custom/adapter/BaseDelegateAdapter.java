/*
 * Generic vlayout section adapter that works like BaseAdapter but takes a LayoutHelper from the
 * caller, so the section can be arranged as a grid, a list or any other vlayout layout. Every row
 * inflates one layout, the HolderFactory builds each holder, and binding passes the element at
 * that position.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;

import java.util.List;

public class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseHolder> {

    private Context context;
    /**
     * Returned unchanged from onCreateLayoutHelper; the helper's own settings decide how the rows
     * are arranged.
     */
    private LayoutHelper layoutHelper;
    private List<T> objectList;
    private int mLayoutRes;
    private HolderFactory holderFactory;

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper, List<T> objectList, int layoutRes, HolderFactory holderFactory) {
        this.context = context;
        this.layoutHelper = layoutHelper;
        this.objectList = objectList;
        this.mLayoutRes = layoutRes;
        this.holderFactory = holderFactory;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Returns the stored instance on each call instead of creating a new one.
        return layoutHelper;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(mLayoutRes, parent, false);
        return holderFactory.newBaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The position is local to this section, so index 0 is the section's first row.
        holder.setData(objectList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size; an empty list gives an empty section.
        return objectList.size();
    }
}
