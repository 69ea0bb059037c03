/*
 * Click callbacks for a collection: one item by its position, or its separate "more" action.
 */
package com.beltebex.kuyqitv.custom.listener;

public interface OnCollectionItemClickListener {
    public void onItemClick(int position);
    public void onMoreClick();
}
