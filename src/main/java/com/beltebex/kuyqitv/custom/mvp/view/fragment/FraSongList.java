/*
 * Shows one song list, such as a server list, the hot list, a station, play history or a
 * collection, as pages of media items with a page counter. The list's id, item, type and title
 * come from the host activity's intent, not from fragment arguments. On the first media controller
 * connection the fragment subscribes to the browser root with a bundle that describes the list.
 * The subscription callback then either shows the error or empty view, or builds a
 * RecyclerViewPagerAdapter whose item clicks start playback through the transport controls, with a
 * customId naming the same list. The loading, empty, error and content views are all found in one
 * inflated layout.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.RecyclerViewPagerAdapter;
import com.beltebex.kuyqitv.custom.base.BaseMusicBarMediaFragment;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.libmvp.media.MediaIDHelper;

import java.util.List;

public class FraSongList extends BaseMusicBarMediaFragment {

    private ViewPager viewPager;
    private TextView vCurrPager;
    private TextView vMaxPager;
    private TextView vSongListTitle;
    private ImageView vSongListBg;

    private String mId; // 歌单id
    private int mItem; // 歌单类型
    private String mTitle; // 歌单名
    private int mType; // 1 为服务器歌单 2 为酷音小栈热歌风向暨 3 为服务器电台 4 为播放历史 5 为收藏歌曲 6 为收藏电台

    private int page;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_songlist;
    }

    /**
     * Missing extras give null strings and -1 for item and type; a type of -1 matches no branch
     * below, so the subscribe bundle then carries no type.
     */
    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        // 获取 传递过来的数据
        Intent intent = getActivity().getIntent();
        mId = intent.getStringExtra("id");
        mItem = intent.getIntExtra("item",-1);
        mType = intent.getIntExtra("type",-1);
        mTitle = intent.getStringExtra("title");
    }

    // 各状态 View 直接取自布局中已有的 View
    @Override
    public View onCreateEmptyView(LayoutInflater inflater, ViewGroup rootView) {
        return mRootView.findViewById(R.id.empty_view);
    }

    @Override
    public View onCreateLoadingView(LayoutInflater inflater, ViewGroup rootView) {
        return mRootView.findViewById(R.id.loading_view);
    }

    @Override
    public View onCreateErrorView(LayoutInflater inflater, ViewGroup rootView) {
        return mRootView.findViewById(R.id.error_view);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup rootView) {
        return mRootView.findViewById(R.id.content_view);
    }

    /**
     * The state views are set from the layout here, before showLoadingView picks among them.
     */
    @Override
    protected void initView() {
        viewPager = (ViewPager) mRootView.findViewById(R.id.id_view_pager);
        vCurrPager = (TextView) mRootView.findViewById(R.id.id_current_pager);
        vMaxPager = (TextView) mRootView.findViewById(R.id.id_max_pager);
        vSongListTitle = (TextView) mRootView.findViewById(R.id.id_song_list_title);
        vSongListBg = (ImageView) mRootView.findViewById(R.id.id_song_list_bg);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                vCurrPager.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 从 rootView 中取出 contentView，loadingView，emptyView，errorView
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The layout's root must be a ViewGroup for this cast; the inflater and root are passed
        // only to satisfy the method signatures, as the overrides above look the views up in
        // mRootView.
        ViewGroup rootView = (ViewGroup) mRootView;
        vContentView = onCreateContentView(layoutInflater, rootView);
        vLoadingView = onCreateLoadingView(layoutInflater, rootView);
        vEmptyView = onCreateEmptyView(layoutInflater, rootView);
        vErrorView = onCreateErrorView(layoutInflater, rootView);
        // The loading view stays up until the subscription reports success or a known failure
        // kind.
        showLoadingView();
        vSongListTitle.setText(mTitle);

    }

    /**
     * Once set false it is never reset, so a later reconnect of the controller does not subscribe
     * again.
     */
    private boolean isFirstSubscribe = true;

    @Override
    protected void onMediaControllerConnected() {
        super.onMediaControllerConnected();

        // 订阅内容
        if (isFirstSubscribe) {
            isFirstSubscribe = false;
            String rootId = getMediaBrowser().getRoot();
            // Any earlier subscription on the root is dropped first so that the one made with this
            // bundle takes its place.
            getMediaBrowser().unsubscribe(rootId);
            // 设置参数
            Bundle bundle = new Bundle();
            // The type decides which keys are sent: types 1 and 3 add the list id, type 1 also the
            // item, and the other types send only the type name.
            if (mType == 1) {
                bundle.putString("type", "defaultMediaList");
                bundle.putString("id", mId);
                bundle.putInt("item", mItem);
            } else if (mType == 2) {
                bundle.putString("type", "hotMusicList");
            } else if (mType == 3) {
                bundle.putString("type", "musicStation");
                bundle.putString("id", mId);
            } else if (mType == 4) {
                bundle.putString("type", "playHistory");
            } else if (mType == 5) {
                bundle.putString("type", "collectionSong");
            } else if (mType == 6) {
                bundle.putString("type", "collectionMusicStation");
            }
            getMediaBrowser().subscribe(rootId, bundle, mSubscriptionCallback);
        }
    }

    /**
     * Results are handled only in the overload that takes options; the plain onChildrenLoaded and
     * the onError(String) overload do nothing.
     */
    private final MediaBrowserCompat.SubscriptionCallback mSubscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {

        }

        @Override
        public void onError(@NonNull String parentId, @NonNull Bundle options) {
            super.onError(parentId, options);
        }

        @Override
        public void onError(@NonNull String id) {

        }

        @Override
        public void onChildrenLoaded(@NonNull String parentId,
                                     @NonNull List<MediaBrowserCompat.MediaItem> children,
                                     @NonNull Bundle options) {
            super.onChildrenLoaded(parentId, children, options);
            // A bundle without isSuccess reads as false and takes the failure path.
            boolean isSuccess = options.getBoolean("isSuccess");
            if (!isSuccess) {
                // The failure kind is the request code when the state is 201 (an Action's
                // failure), else the state (a failed request task). -999 and -200 show the error
                // view and 201 shows the empty view; any other kind leaves the loading view showing.
                int state = options.getInt("state") == 201 ? options.getInt("requestCode") : options.getInt("state");
                switch (state) {
                    case -999:
                    case -200:
                        showErrorView();
                        break;
                    case 201:
                        showEmptyView();
                        break;
                }
            } else {
                // The list name from the result is captured for the customId built when an item is
                // clicked.
                final String name = options.getString("name");

                // Any throwable while building or attaching the adapter is printed and swallowed,
                // so the loading view stays showing.
                try {
                    final RecyclerViewPagerAdapter recyclerViewPagerAdapter = new RecyclerViewPagerAdapter(getActivity(),children);
                    vMaxPager.setText(String.valueOf(recyclerViewPagerAdapter.getCount()));
                    recyclerViewPagerAdapter.setOnItemClickListener(new OnItemClickListener<MediaBrowserCompat.MediaItem>() {
                        @Override
                        public void onItemClick(View view, MediaBrowserCompat.MediaItem object, int position) {
                            // The controller is looked up on the activity at each click, so it
                            // must have been set there by then.
                            MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
                            MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
                            // 设置 customId
                            String customId = null;
                            if (mType == 1) {
                                customId = MediaIDHelper.createMediaID("defaultMediaList", name, "id=" + mId, "item=" + mItem);
                            } else if (mType == 2) {
                                customId = MediaIDHelper.createMediaID("hotMusicList", name);
                            } else if (mType == 3) {
                                customId = MediaIDHelper.createMediaID("musicStation", name, "id=" + mId);
                            }   else if (mType == 4) {
                                // Play history is named by its category alone, with an empty name.
                                customId = MediaIDHelper.createMediaID("playHistory", "");
                            } else if (mType == 5 || mType == 6) {
                                // MusicProvider files both collections under "musicStation", id 1 (songs) or 8 (stations).
                                customId = MediaIDHelper.createMediaID("musicStation", name, "id=" + (mType == 5 ? 1 : 8));
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("customId", customId);
                            // The clicked item's own media id selects the track; the customId goes
                            // along in the extras bundle.
                            controls.playFromMediaId(object.getMediaId(), bundle);
                        }
                    });
                    viewPager.setAdapter(recyclerViewPagerAdapter);
                    showContentView();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    };
}
