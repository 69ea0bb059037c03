/*
 * Binds a String tab label and reports focus changes on the tab's item view together with the
 * position it was last bound to.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.view.View;

public class TabHolder extends BaseHolder<String> {

    /**
     * Updated on each setData and read only when focus changes, so a recycled holder reports its
     * current position, not the one it had when the listener was set.
     */
    private int position;

    private View itemView;

    public TabHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    @Override
    public void setData(String object, int position) {
        super.setData(object, position);
        this.position = position;
    }

    public interface OnPositionFocusChangeListener {
        public void onFocusChange(View v, boolean hasFocus, int position);
    }

    /**
     * Installs the listener on the item view, replacing any focus listener set on it earlier.
     */
    public void setOnPositionFocusChangeListener(final OnPositionFocusChangeListener onPositionFocusChangeListener) {
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onPositionFocusChangeListener.onFocusChange(v, hasFocus, position);
            }
        });
    }
}
