/*
 * Shows a music station's categories as a focusable vlayout list in which each category is a label
 * row followed by a four-column grid of station covers. Picking a cover opens ActSongList for that
 * station. The launch intent decides which request is sent: with a musicStationId extra it asks
 * PreMusicStationDetail for that station's detail, otherwise it asks PreCollection. The list only
 * gets its adapter once the detail result arrives. The collection and error callbacks have empty
 * bodies.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.AdapterLabel;
import com.beltebex.kuyqitv.custom.adapter.BaseDelegateAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.MusicStationDetailHolder;
import com.beltebex.kuyqitv.custom.base.BaseActivity;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.libmvp.bean.BeanMusicStationDetail;
import com.beltebex.libmvp.mvp.modules.model.ModCollection;
import com.beltebex.libmvp.mvp.modules.model.ModMusicStationDetail;
import com.beltebex.libmvp.mvp.presenter.PreCollection;
import com.beltebex.libmvp.mvp.presenter.PreMusicStationDetail;

import java.util.List;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class ActMusicStationDetail extends BaseActivity implements ModMusicStationDetail.ViewMusicStationDetail, ModCollection.ViewCollection {

    private FocusRecyclerView focusRecyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * Read from the intent in initEvent; a missing or empty value selects the collection request
     * instead of the detail request.
     */
    private String musicStationId;

    public static void actionStart(Context context, String musicStationId) {
        Intent intent = new Intent(context, ActMusicStationDetail.class);
        // The extra key must match the one read in initEvent, or the id is lost and the collection
        // path runs.
        intent.putExtra("musicStationId", musicStationId);
        context.startActivity(intent);
    }

    /**
     * With no extra, getStringExtra returns null, so TextUtils.isEmpty is true in initEvent and
     * PreCollection is used.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ActMusicStationDetail.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_station_detail);
        // initView must run before initEvent, because the success callback adds sub-adapters to
        // the delegateAdapter created there.
        initView();
        initEvent();


    }

    private void initView() {
        focusRecyclerView = (FocusRecyclerView) findViewById(R.id.id_recycler_view);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        focusRecyclerView.setLayoutManager(virtualLayoutManager);
        // The DelegateAdapter shares the layout manager, so each sub-adapter's LayoutHelper lays
        // out only its own range of rows.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);


    }

    private void initEvent() {
        musicStationId = getIntent().getStringExtra("musicStationId");
        if (TextUtils.isEmpty(musicStationId)) {
            PreCollection preCollection = new PreCollection(this);
            preCollection.setListener(this);
            // The arguments are passed as they stand; any result comes back through
            // onCollectionSuccess.
            preCollection.callCollection(1, 0, "8");
        } else {
            PreMusicStationDetail preMusicStationDetail = new PreMusicStationDetail(this);
            preMusicStationDetail.setListener(this);
            // The answer arrives through onMusicStationDetailSuccess.
            preMusicStationDetail.pGetMusicStationDetail(musicStationId);
        }
    }

    @Override
    public void onMusicStationDetailSuccess(int requestCode, Object result) {
        // The cast assumes the presenter delivers a BeanMusicStationDetail; any other type throws
        // ClassCastException.
        BeanMusicStationDetail beanMusicStationDetail = (BeanMusicStationDetail) result;
        List<BeanMusicStationDetail.BeanMusicStation> beanMusicStationList = beanMusicStationDetail.getBeanMusicStationList();
        // Adapters are appended in pairs, so two categories give label, grid, label, grid, shown
        // top to bottom in list order.
        for (int i = 0; i < beanMusicStationList.size(); i++) {
            final BeanMusicStationDetail.BeanMusicStation beanMusicStation = beanMusicStationList.get(i);
            AdapterLabel adapterLabel = new AdapterLabel(this, beanMusicStation.getName(), "");
            delegateAdapter.addAdapter(adapterLabel);
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            // Turning off auto-expand keeps a short last row as it is: six items fill one row of
            // four and one of two, without the two being stretched.
            gridLayoutHelper.setAutoExpand(false);
            BaseDelegateAdapter<BeanMusicStationDetail.BeanMusicStationItem> stationItemAdapter = new BaseDelegateAdapter<>(this, gridLayoutHelper, beanMusicStation.getBeanMusicStationItems(),
                    R.layout.item_song_cover, new HolderFactory() {
                @Override
                public BaseHolder newBaseHolder(View itemView) {
                    // The factory runs for each item view created, so every holder gets its own
                    // click listener bound to this activity.
                    MusicStationDetailHolder musicStationDetailHolder = new MusicStationDetailHolder(ActMusicStationDetail.this, itemView);
                    musicStationDetailHolder.setOnItemClickListener(new OnItemClickListener<BeanMusicStationDetail.BeanMusicStationItem>() {
                        @Override
                        public void onItemClick(View view, BeanMusicStationDetail.BeanMusicStationItem object, int position) {
                            // Passes 3 and 0 as they stand, with the clicked item's radio id and
                            // name.
                            ActSongList.actionStart(ActMusicStationDetail.this, 3, object.getRadioId(), 0, object.getName());
                        }
                    });
                    return musicStationDetailHolder;
                }
            });
            delegateAdapter.addAdapter(stationItemAdapter);
        }

        // This is set only after every sub-adapter has been added; an empty category list leaves
        // the adapter with no rows.
        focusRecyclerView.setAdapter(delegateAdapter);
    }

    @Override
    public void onMusicStationDetailError(int requestCode, int state, Object errorMsg) {

    }

    @Override
    public void onCollectionSuccess(int requestCode, Object result) {

    }

    @Override
    public void onCollectionError(int requestCode, int state, Object errorMsg) {

    }
}
