/*
 * Generic RecyclerView adapter that inflates one layout per row and leaves holder creation to a
 * HolderFactory. Each row binds the element at its position, so the holder the factory returns
 * must accept a T in setData.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;

import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    private Context context;
    private List<T> objectList;
    private int mLayoutRes;
    private HolderFactory holderFactory;

    public BaseAdapter(Context context, List<T> objectList, int layoutRes, HolderFactory holderFactory) {
        this.context = context;
        this.objectList = objectList;
        this.mLayoutRes = layoutRes;
        this.holderFactory = holderFactory;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout resource; viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(mLayoutRes, parent, false);
        return holderFactory.newBaseHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // RecyclerView supplies an index below getItemCount, which stays in range as long as the
        // list does not shrink without a notify call.
        holder.setData(objectList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return objectList.size();
    }

    /**
     * Returns the same list the adapter reads, not a copy. Changes to it must be followed by a
     * notify call before RecyclerView shows them.
     */
    public List<T> getData() {
        return objectList;
    }
}
