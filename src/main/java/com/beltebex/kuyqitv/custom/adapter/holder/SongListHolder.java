/*
 * Binds a BeanSong to a plain text row that shows its name and description joined by a hyphen,
 * such as Name-Description; click wiring comes from BaseHolder.
 */
package com.beltebex.kuyqitv.custom.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.bean.BeanSong;

public class SongListHolder extends BaseHolder<BeanSong> {
    private TextView vSong;

    public SongListHolder(View itemView) {
        super(itemView);
        vSong = (TextView) itemView.findViewById(R.id.id_song);
    }

    @Override
    public void setData(BeanSong object, int position) {
        super.setData(object, position);
        vSong.setText(object.getName() + "-" + object.getDescription());
    }
}
