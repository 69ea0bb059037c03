/*
 * Binds a BeanSetting to a text row in a settings list where focus reports the selected row. While
 * a row is focused, its text turns red and the selector listener receives its position. When focus
 * leaves, the text goes back to white.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.listener.OnSettingSelectorListener;
import com.beltebex.libmvp.bean.BeanSetting;

/**
 * 设置行ViewHolder
 */

public class SettingHolder extends BaseHolder<BeanSetting> {
    private TextView vSettingName = null;
    private OnSettingSelectorListener onSettingSelectorListener = null;

    public SettingHolder(View itemView) {
        super(itemView);
        vSettingName = (TextView) itemView.findViewById(R.id.id_setting_item);
    }

    /**
     * Unlike the click listener, this one is read when focus changes, so it can be set before or
     * after setData.
     */
    public void setOnSettingSelectorListener(OnSettingSelectorListener onSettingSelectorListener) {
        this.onSettingSelectorListener = onSettingSelectorListener;
    }

    @Override
    public void setData(BeanSetting object, final int position) {
        super.setData(object, position);
        vSettingName.setText(object.getName());

        // Replaces BaseHolder's focus listener on each bind and captures the current position.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    vSettingName.setTextColor(Color.RED);
                    if (onSettingSelectorListener != null) {
                        onSettingSelectorListener.onSettingSelected(position);
                    }
                } else {
                    vSettingName.setTextColor(Color.WHITE);
                }
            }
        });

        // 第一个得到焦点
        if (position == 0)
            itemView.requestFocus();
    }
}
