/*
 * Base for the item holders. The constructor makes the item view focusable, also in touch mode,
 * and gives it a focus listener that subclasses may replace with their own. setData binds the
 * click listener, if one was set, to the current item and position.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.listener.OnTvFocusChangeListener;

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    private OnItemClickListener<T> onItemClickListener;

    public BaseHolder(View itemView) {
        super(itemView);
        itemView.setFocusable(true);
        itemView.setFocusableInTouchMode(true);
        itemView.setOnFocusChangeListener(new OnTvFocusChangeListener());
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Call setOnItemClickListener before this. The handler captures the item and position, so each
     * new binding installs a handler with the current values.
     */
    public void setData(final T object, final int position) {
        if (onItemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(itemView, object, position);
                }
            });
        }
    }
}
