/*
 * Shows the signed-in user's avatar and name, taken from static values in KuyqiConstants, plus
 * three clickable entries. Logging out clears the login flag and restarts Main with "logout"; the
 * music collection entry opens ActSongList with the entry's label as title; the station collection
 * entry opens ActCollectionMusicStation. No data request is made, so the content view is shown as
 * soon as the views are set up.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.base.BaseMediaFragment;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActCollectionMusicStation;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.kuyqitv.custom.mvp.view.activity.Main;
import com.beltebex.kuyqitv.custom.widget.focusview.FocusTextView;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.presenter.PreCollection;

import lib.view.widget.CircleImageView;

public class FraPersonal extends BaseMediaFragment implements View.OnClickListener {
    private CircleImageView vUserCover;
    private TextView vName;
    private Button vLogout;
    private PreCollection preCollection;
    private FocusTextView vMusicCollection;
    private FocusTextView vMusicStationCollection;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup rootView) {
        // Views are looked up here, so initView can use them right away.
        View view = inflater.inflate(R.layout.fragment_personal4, rootView, false);
        vUserCover = (CircleImageView) view.findViewById(R.id.id_user_cover);
        vName = (TextView) view.findViewById(R.id.id_user_name);
        vLogout = (Button) view.findViewById(R.id.id_logout);
        vMusicCollection = (FocusTextView) view.findViewById(R.id.id_music_collection);
        vMusicStationCollection = (FocusTextView) view.findViewById(R.id.id_music_station_collection);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Avatar and name are read once per view creation; later changes to the constants show
        // only after the view is rebuilt.
        Glide.with(getActivity()).load(KuyqiConstants.USER_COVER).into(vUserCover);
        vName.setText(KuyqiConstants.USER_NAME);
        vLogout.setOnClickListener(this);
        vMusicCollection.setOnClickListener(this);
        vMusicStationCollection.setOnClickListener(this);
        showContentView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_logout:
                // The login flag is cleared before Main is started with the "logout" argument.
                KuyqiConstants.setIsLogin(false);
                Main.actionStart(getActivity(), "logout");
                break;
            case R.id.id_music_collection:
                // Type 5 with an empty id and 0; the title is the entry's own visible text.
                ActSongList.actionStart(getActivity(), 5, "", 0,
                        vMusicCollection.getText().toString());
                break;
            case R.id.id_music_station_collection:
                ActCollectionMusicStation.actionStart(getActivity());
                break;
        }
    }
}
