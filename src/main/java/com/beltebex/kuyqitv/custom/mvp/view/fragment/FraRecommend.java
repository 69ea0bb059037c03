/*
 * Builds the recommend screen from a list of modules that PreModule returns. For each module in
 * order, onModuleSuccess adds a label with its name and then a grid whose columns, item layout,
 * holder and click action are chosen by moduleId. Ids 5 and 15 open a web page, 7 opens video
 * detail, 6 hands the song list to the media session and opens playback, and 4 opens a song list.
 * Any other id gets its label only. Once all sections are added, the list built in initView is
 * attached and the first child is asked to take focus.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.AdapterLabel;
import com.beltebex.kuyqitv.custom.adapter.AdapterLogo;
import com.beltebex.kuyqitv.custom.adapter.BaseDelegateAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.ExclusiveHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.MVHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.SongHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.SongMenuHolder;
import com.beltebex.kuyqitv.custom.base.BaseMediaFragment;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActModuleDetail;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActPlayback;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActWeb;
import com.beltebex.libmvp.bean.BeanExclusive;
import com.beltebex.libmvp.bean.BeanRecommend;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.bean.BeanSongMenu;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.media.MediaIDHelper;
import com.beltebex.libmvp.mvp.modules.model.ModModule;
import com.beltebex.libmvp.mvp.presenter.PreModule;

import java.util.List;

import lib.base.utils.UtilLog;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class FraRecommend extends BaseMediaFragment implements ModModule.ViewModule {

    private FocusRecyclerView focusRecyclerView;

    private View view;

    private DelegateAdapter delegateAdapter;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup rootView) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recommend, rootView, false);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        focusRecyclerView = (FocusRecyclerView) view.findViewById(R.id.id_recycler_view);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getActivity());
        virtualLayoutManager.setAutoMeasureEnabled(true);
        focusRecyclerView.setLayoutManager(virtualLayoutManager);
        focusRecyclerView.setHasFixedSize(true);
        // The false flag keeps each sub-adapter's view types apart. This matters here because the
        // exclusive and MV grids both inflate item_mv, and the song and song-menu grids both
        // inflate item_song_cover, each with a different holder.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        PreModule preModule = new PreModule(getActivity());
        preModule.setListener(this);
        preModule.callRecommend();
    }

    @Override
    public void onModuleSuccess(int requestCode, Object result) {
        // The list order fixes the section order on screen. An empty list still shows the logo row
        // on its own.
        List<BeanRecommend> beanRecommends = (List<BeanRecommend>) result;
        AdapterLogo adapterLogo = new AdapterLogo(getActivity());
        delegateAdapter.addAdapter(adapterLogo);

        for (int i = 0; i < beanRecommends.size(); i++) {
            // Declared final so the anonymous song listener can still read this module's detail
            // list and name after the loop has moved on.
            final BeanRecommend beanRecommend = beanRecommends.get(i);
            // The label is added before the switch, so a module whose id matches no case still
            // shows its name with nothing under it.
            AdapterLabel adapterLabel = new AdapterLabel(getActivity(), beanRecommend.getName(), "");
            delegateAdapter.addAdapter(adapterLabel);
            switch (beanRecommend.getModuleId()) {
                case 5:// 独家
                    // setItemCount matches the size of the module's detail list, and auto-expand
                    // is off. So seven items in three columns lay out as rows of 3, 3 and 1, with
                    // the last cell keeping one-third width.
                    GridLayoutHelper exclusiveLayoutHelper = new GridLayoutHelper(
                            3);
                    exclusiveLayoutHelper
                            .setItemCount(beanRecommend.getDetail().size());
                    exclusiveLayoutHelper.setAutoExpand(false);
                    // The detail list is cast by moduleId alone: 5 and 15 expect BeanExclusive, 7
                    // BeanVideo, 6 BeanSong and 4 BeanSongMenu. Because of erasure the cast checks
                    // nothing at this point, so a wrong element type would only show where the
                    // holder reads an element.
                    BaseDelegateAdapter adapterExclusive = new BaseDelegateAdapter<BeanExclusive>(
                            getActivity(), exclusiveLayoutHelper, (List<BeanExclusive>) beanRecommend.getDetail(), R.layout.item_mv, new HolderFactory() {
                        @Override
                        public BaseHolder newBaseHolder(View itemView) {
                            ExclusiveHolder exclusiveHolder = new ExclusiveHolder(getActivity(), itemView);
                            exclusiveHolder.setOnItemClickListener(new OnItemClickListener<BeanExclusive>() {
                                @Override
                                public void onItemClick(View view, BeanExclusive object, int position) {
                                    String webURL = object.getWeb_url();
                                    // The address is logged at error level before ActWeb opens it;
                                    // case 15 opens its address without logging.
                                    UtilLog.e(webURL);
                                    ActWeb.actionStart(getActivity(), webURL);
                                }
                            });
                            return exclusiveHolder;
                        }
                    });
                    delegateAdapter.addAdapter(adapterExclusive);
                    break;
                // Same grid shape, holder and web-page action as case 5, for the exclusive-singer
                // module.
                case 15:// 独家歌手
                    GridLayoutHelper exclusiveSingerLayoutHelper = new GridLayoutHelper(
                            3);
                    exclusiveSingerLayoutHelper
                            .setItemCount(beanRecommend.getDetail().size());
                    exclusiveSingerLayoutHelper.setAutoExpand(false);
                    BaseDelegateAdapter adapterExclusiveSinger = new BaseDelegateAdapter<BeanExclusive>(
                            getActivity(), exclusiveSingerLayoutHelper, (List<BeanExclusive>) beanRecommend.getDetail(), R.layout.item_mv, new HolderFactory() {
                        @Override
                        public BaseHolder newBaseHolder(View itemView) {
                            ExclusiveHolder exclusiveHolder = new ExclusiveHolder(getActivity(), itemView);
                            exclusiveHolder
                                    .setOnItemClickListener(new OnItemClickListener<BeanExclusive>() {
                                        @Override
                                        public void onItemClick(
                                                View view,
                                                BeanExclusive object,
                                                int position) {
                                            String webURL = object.getWeb_url();
                                            ActWeb.actionStart(getActivity(),
                                                    webURL);
                                        }
                                    });
                            return exclusiveHolder;
                        }
                    });
                    delegateAdapter.addAdapter(adapterExclusiveSinger);
                    break;
                case 7:// 推荐MV

                    GridLayoutHelper mvLayoutHelper = new GridLayoutHelper(3);
                    mvLayoutHelper.setItemCount(beanRecommend.getDetail().size());
                    mvLayoutHelper.setAutoExpand(false);

                    BaseDelegateAdapter adapterMV = new BaseDelegateAdapter<BeanVideo>(getActivity(), mvLayoutHelper,
                            (List<BeanVideo>) beanRecommend.getDetail(),
                            R.layout.item_mv,
                            new HolderFactory() {
                                @Override
                                public BaseHolder newBaseHolder(View itemView) {
                                    MVHolder mvHolder = new MVHolder(getActivity(), itemView);
                                    mvHolder.setOnItemClickListener(new OnItemClickListener<BeanVideo>() {
                                        @Override
                                        public void onItemClick(View view, BeanVideo object, int position) {
                                            Intent intent = new Intent(getActivity(), ActModuleDetail.class);
                                            intent.putExtra(ActModuleDetail.VIDEO, object);
                                            // The clicked item view is paired with
                                            // ActModuleDetail.SHARED_ELEMENT_NAME so the detail
                                            // screen can animate from it. The options bundle only
                                            // takes effect because it goes to startActivity
                                            // together with the intent.
                                            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, ActModuleDetail.SHARED_ELEMENT_NAME).toBundle();
                                            getActivity().startActivity(intent, bundle);
                                        }
                                    });
                                    return mvHolder;
                                }
                            });
                    delegateAdapter.addAdapter(adapterMV);
                    break;
                case 6:// 推荐单曲
                    GridLayoutHelper songLayoutHelper = new GridLayoutHelper(4);
                    songLayoutHelper.setItemCount(beanRecommend.getDetail().size());
                    songLayoutHelper.setAutoExpand(false);
                    BaseDelegateAdapter adapterSong = new BaseDelegateAdapter<BeanSong>(
                            getActivity(), songLayoutHelper, (List<BeanSong>) beanRecommend.getDetail(), R.layout.item_song_cover, new HolderFactory() {
                        @Override
                        public BaseHolder newBaseHolder(View itemView) {

                            SongHolder songHolder = new SongHolder(getActivity(), itemView);
                            songHolder.setOnItemClickListener(new OnItemClickListener<BeanSong>() {
                                @Override
                                public void onItemClick(View view, BeanSong beanSong, int position) {
                                    // The session receives the module's whole detail list, an id
                                    // made from "recommendSong" and the module name, and the
                                    // clicked position as the index, all under the
                                    // customActionSong action.
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("extrasSongList", beanRecommend.getDetail());
                                    bundle.putString("extrasSongCustomId", MediaIDHelper.createMediaID("recommendSong", beanRecommend.getName()));
                                    bundle.putInt("extrasSongIndex", position);
                                    MediaControllerCompat.getMediaController(getActivity()).getTransportControls().sendCustomAction("customActionSong", bundle);
                                    // MediaControllerCompat.getMediaController returns the
                                    // controller set on the activity, so one must already be set
                                    // here or the line above throws NullPointerException.
                                    ActPlayback.actionStart(getActivity());
                                }
                            });
                            return songHolder;
                        }
                    });
                    delegateAdapter.addAdapter(adapterSong);
                    break;
                case 4:// 推荐歌单
                    GridLayoutHelper songMenuLayoutHelper = new GridLayoutHelper(
                            4);
                    songMenuLayoutHelper.setItemCount(beanRecommend.getDetail()
                            .size());
                    songMenuLayoutHelper.setAutoExpand(false);
                    BaseDelegateAdapter adapterSongMenu = new BaseDelegateAdapter<BeanSongMenu>(
                            getActivity(), songMenuLayoutHelper, (List<BeanSongMenu>) beanRecommend.getDetail(), R.layout.item_song_cover, new HolderFactory() {
                        @Override
                        public BaseHolder newBaseHolder(View itemView) {
                            SongMenuHolder songMenuCoverHolder = new SongMenuHolder(getActivity(), itemView);
                            songMenuCoverHolder.setOnItemClickListener(new OnItemClickListener<BeanSongMenu>() {
                                @Override
                                public void onItemClick(View view, BeanSongMenu object, int position) {
                                    // Opens the song list by the menu's id, with the same leading
                                    // 1 the ranking screen passes, plus the menu's item and name.
                                    ActSongList.actionStart(getActivity(),
                                            1,
                                            object.getId(),
                                            object.getItem(),
                                            object.getName());
                                }
                            });
                            return songMenuCoverHolder;
                        }
                    });
                    delegateAdapter.addAdapter(adapterSongMenu);
                    break;
            }
        }

        showContentView();
        focusRecyclerView.setAdapter(delegateAdapter);
        // getChildAt(0) is null while the list has no laid-out child. The NullPointerException
        // that follows is caught and printed, so a missing child never aborts the callback after
        // the content is shown.
        try {
            focusRecyclerView.getChildAt(0).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModuleError(int requestCode, int state, Object errorMsg) {
        // Gives the same mapping as the ranking screen. For example, state 201 with requestCode
        // -200 shows the error view, and state 201 with requestCode 201 shows the empty view.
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
}
