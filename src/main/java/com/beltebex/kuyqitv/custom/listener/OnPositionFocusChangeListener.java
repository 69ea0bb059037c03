/*
 * Reports when a list item gains or loses focus, with its position and view.
 */
package com.beltebex.kuyqitv.custom.listener;

import android.view.View;

/**
 * 列表的焦点获取监听器
 */
public interface OnPositionFocusChangeListener {
    public void onFocusChange(int position, View itemView, boolean hasFocus);
}
