/*
 * Builds the music station page from two independent requests: PreModule fetches station
 * recommendations and PreRanking fetches the tab bar entries. The two requests start together in
 * initEvent and may answer in either order; each success callback stores its list and calls
 * layout. layout fills a vertical vlayout DelegateAdapter with a logo, the tab bar, then for each
 * recommendation a label and a four-column grid of song-menu cards. Tapping a card opens
 * ActSongList for that menu. Error callbacks switch the base fragment to its error or empty view.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.AdapterLabel;
import com.beltebex.kuyqitv.custom.adapter.AdapterLogo;
import com.beltebex.kuyqitv.custom.adapter.AdapterMusicStationTab;
import com.beltebex.kuyqitv.custom.adapter.BaseDelegateAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.MusicStationTabBarHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.SongMenuHolder;
import com.beltebex.kuyqitv.custom.base.BaseStateFragment;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.libmvp.bean.BeanMusicStation;
import com.beltebex.libmvp.bean.BeanMusicStationRecommend;
import com.beltebex.libmvp.bean.BeanSongMenu;
import com.beltebex.libmvp.mvp.modules.model.ModModule;
import com.beltebex.libmvp.mvp.modules.model.ModRanking;
import com.beltebex.libmvp.mvp.presenter.PreModule;
import com.beltebex.libmvp.mvp.presenter.PreRanking;

import java.util.List;

import lib.base.utils.UtilLog;

import org.evilbinary.tv.widget.FocusRecyclerView;

/**
 * 音乐电台
 */
public class FraMusicStation extends BaseStateFragment implements ModModule.ViewModule, ModRanking.ViewRanking {

    /**
     * Root inflated in onCreateContentView; initView finds the recycler inside it, so inflation
     * must come first.
     */
    private View view;
    private PreModule preModule;
    /**
     * Filled by onModuleSuccess; layout walks it to build one section per recommendation.
     */
    private List<BeanMusicStationRecommend> beanMusicStationRecommends;
    /**
     * Filled by onRankingSuccess; layout feeds it to the tab bar adapter.
     */
    private List<BeanMusicStation> beanMusicStations;
    private FocusRecyclerView recommendFocusRecyclerView;
    /**
     * Created in initView on the same VirtualLayoutManager as the recycler; layout appends
     * sub-adapters in the order they appear on screen.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * One-shot gate for layout: false until the first success callback.
     */
    private boolean ready;
    private PreRanking preRanking;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup rootView) {
        view = inflater.inflate(R.layout.fragment_music_station, rootView, false);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        recommendFocusRecyclerView = (FocusRecyclerView) view.findViewById(R.id.recommend_music_station);
        // Vertical and not reversed, so the sub-adapters stack top to bottom.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity(), VirtualLayoutManager.VERTICAL, false);
        recommendFocusRecyclerView.setLayoutManager(virtualLayoutManager);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        preModule = new PreModule(getActivity());
        preModule.setListener(this);
        // The two requests are not chained; whichever answers second triggers the real layout.
        preModule.callMusicStation();

        preRanking = new PreRanking(getActivity());
        preRanking.setListener(this);
        preRanking.callRanking(8);
    }

    @Override
    public void onModuleSuccess(int requestCode, Object result) {
        //音乐电台推荐
        beanMusicStationRecommends = (List<BeanMusicStationRecommend>) result;
        layout();
    }

    @Override
    public void onModuleError(int requestCode, int state, Object errorMsg) {
        // The failure kind is requestCode when state is 201 (an Action's failure), else state (a
        // failed request task). -999 and -200 show the error view and 201 shows the empty view. Any
        // other code is ignored, and layout() then waits for ever for a second result.
        switch (state == 201 ? requestCode : state) {
            case -999:
            case -200:
                showErrorView();
                break;
            case 201:
                showEmptyView();
                break;
        }
    }

    @Override
    public void onRankingSuccess(int requestCode, Object result) {
        //音乐电台tabBar
        beanMusicStations = (List<BeanMusicStation>) result;
        UtilLog.e("onRankingSuccess=" + ready);
        layout();
    }

    @Override
    public void onRankingError(int requestCode, int state, Object errorMsg) {
        // Uses the same failure mapping as onModuleError.
        switch (state == 201 ? requestCode : state) {
            case -999:
            case -200:
                showErrorView();
                break;
            case 201:
                showEmptyView();
                break;
        }
    }

    // Builds the list only once both requests have returned
    private synchronized void layout() {
        // Example: module success arrives first, sets ready and returns; ranking success then
        // finds ready true and builds. synchronized keeps two callbacks on different threads from
        // both seeing false.
        if (!ready) {
            ready = true;
            return;
        }
        // Logo first, then tab bar, then the sections, because adapter order is the scroll order.
        AdapterLogo adapterLogo = new AdapterLogo(getActivity());
        delegateAdapter.addAdapter(adapterLogo);
        //tab
        AdapterMusicStationTab adapterMusicStationTab = new AdapterMusicStationTab(getActivity(), beanMusicStations, new HolderFactory() {
            @Override
            public BaseHolder newBaseHolder(View itemView) {
                return new MusicStationTabBarHolder(getActivity(), itemView);
            }
        });
        delegateAdapter.addAdapter(adapterMusicStationTab);
        // Each recommendation adds a label adapter and a grid adapter, so three recommendations
        // give 2 + 3 × 2 = 8 sub-adapters.
        int len = beanMusicStationRecommends.size();
        for (int i = 0; i < len; i++) {
            BeanMusicStationRecommend beanMusicStationRecommend = beanMusicStationRecommends.get(i);
            AdapterLabel adapterLabel = new AdapterLabel(getActivity(), beanMusicStationRecommend.getName(), "");
            delegateAdapter.addAdapter(adapterLabel);
            List<BeanSongMenu> beanSongMenus = beanMusicStationRecommend.getBeanSongMenus();
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            // Without auto-expand a last row holding fewer than four cards keeps card widths
            // instead of stretching them across the row.
            gridLayoutHelper.setAutoExpand(false);
            BaseDelegateAdapter<BeanSongMenu> beanSongMenuBaseDelegateAdapter = new BaseDelegateAdapter<>(getActivity(),
                    gridLayoutHelper, beanSongMenus, R.layout.item_song_cover, new HolderFactory() {
                @Override
                public BaseHolder newBaseHolder(View itemView) {
                    SongMenuHolder songMenuHolder = new SongMenuHolder(getActivity(), itemView);
                    songMenuHolder.setOnItemClickListener(new OnItemClickListener<BeanSongMenu>() {
                        @Override
                        public void onItemClick(View view, BeanSongMenu object, int position) {
                            // Opens the song list with type 3, the menu's id, 0, and the menu name
                            // as the title.
                            ActSongList.actionStart(getActivity(), 3, object.getId(), 0, object.getName());
                        }
                    });
                    return songMenuHolder;
                }
            });
            delegateAdapter.addAdapter(beanSongMenuBaseDelegateAdapter);
        }
        // The content view and adapter are set only after every sub-adapter has been added, so the
        // list appears complete.
        showContentView();
        recommendFocusRecyclerView.setAdapter(delegateAdapter);
    }
}
