package com.beltebex.kuyqitv.custom.listener;

import android.view.View;

/**
 * Generic click callback giving the clicked view, its bound item and position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T object, int position);
}
