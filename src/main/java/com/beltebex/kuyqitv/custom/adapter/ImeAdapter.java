/*
 * Adapter for an on-screen keyboard over a char array: each position shows one character as text
 * in an item_ime_key TextView. A click reports the position and its character to the listener set
 * through setOnImeItemClickListener.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.listener.OnImeItemClickListener;

/**
 * 屏幕键盘的按键：每个字符一个按键，点击时把位置和字符交给OnImeItemClickListener
 */
public class ImeAdapter extends android.widget.BaseAdapter {
    private Context context;
    private char[] keys;
    private OnImeItemClickListener onImeItemClickListener;

    public ImeAdapter(Context context, char[] keys) {
        this.context = context;
        // The array is kept as passed, not copied; its length fixes the key count.
        this.keys = keys;
    }

    public void setOnImeItemClickListener(OnImeItemClickListener onImeItemClickListener) {
        this.onImeItemClickListener = onImeItemClickListener;
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the char boxed as a Character.
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so item_ime_key must have a TextView as its root.
        TextView keyView = (TextView) (convertView == null
                ? LayoutInflater.from(context).inflate(R.layout.item_ime_key, parent, false) : convertView);
        keyView.setText(String.valueOf(keys[position]));
        // The click listener is set on every call because a recycled view may still carry the
        // listener of another position.
        keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the keys are shown still
                // works; without one, clicks are ignored.
                if (onImeItemClickListener != null) {
                    onImeItemClickListener.onItemClick(position, keys[position]);
                }
            }
        });
        return keyView;
    }
}
