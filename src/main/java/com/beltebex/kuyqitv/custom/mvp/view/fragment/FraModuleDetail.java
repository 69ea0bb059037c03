/*
 * Plays a video chosen in the host activity: it reads a BeanVideo from the host's intent, asks
 * PreVideoUrl for that video's play address, and passes the returned BeanVideoUrl and the video
 * back to the host through OnPlayPauseClickedListener. onAttach must succeed before the request
 * completes, because the success callback calls the host without a null check. The overlay is a
 * leanback PlaybackOverlayFragment whose row adapter is prepared with presenters for a controls
 * row and list rows. onNewIntent repeats the same request for a newly delivered video. Image
 * loading, progress-runnable removal and duration lookup from the play URL are helpers around that
 * flow.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.app.PlaybackOverlayFragment;
import android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.support.v17.leanback.widget.PlaybackControlsRowPresenter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActModuleDetail;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.bean.BeanVideoUrl;
import com.beltebex.libmvp.mvp.modules.model.ModVideoUrl;
import com.beltebex.libmvp.mvp.presenter.PreVideoUrl;

import java.util.HashMap;

import lib.base.utils.UtilLog;

/**
 * Fragment for playback control
 */
public class FraModuleDetail extends PlaybackOverlayFragment implements ModVideoUrl.ViewVideoUrl {

    private static final String TAG = "PlaybackControlsFragmnt";
    private static final int BACKGROUND_TYPE = 2;

    private static final boolean SHOW_DETAIL = true;
    private static final boolean HIDE_MORE_ACTIONS = false;

    private static final int PRIMARY_CONTROLS = 5;
    private static final int DEFAULT_UPDATE_PERIOD = 1000;
    private static final int UPDATE_PERIOD = 16;
    private static final int SIMULATED_BUFFERED_TIME = 10000;
    private static final int CARD_WIDTH = 200;
    private static final int CARD_HEIGHT = 240;
    private static final boolean SHOW_IMAGE = true;

    private int mCurrentItem;
    /**
     * Rows shown by the overlay; the ClassPresenterSelector built in setupRows picks each row's
     * presenter by the row's class.
     */
    private ArrayObjectAdapter mRowsAdapter;
    private ArrayObjectAdapter mPrimaryActionsAdapter;
    private ArrayObjectAdapter mSecondaryActionsAdapter;
    /**
     * Created in onCreate; stopProgressAutomation removes mRunnable from this handler's queue.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Video passed in under ActModuleDetail.VIDEO; its item id, id and status key the URL request,
     * and it is handed back to the host with the result.
     */
    private BeanVideo mSelectedMovie;

    private PreVideoUrl preVideoUrl;

    /**
     * Binds a row item's name as the title and its description as the subtitle; any item bound
     * here must be a BeanVideo or the cast throws ClassCastException.
     */
    static class DescriptionPresenter extends AbstractDetailsDescriptionPresenter {
        @Override
        protected void onBindDescription(ViewHolder viewHolder, Object item) {
            viewHolder.getTitle().setText(((BeanVideo) item).getName());
            viewHolder.getSubtitle().setText(((BeanVideo) item).getDescription());
        }
    }

    /**
     * Set in onAttach; onVideoUrlSuccess uses it to hand the play address to the host.
     */
    private OnPlayPauseClickedListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before the request below, which dereferences it; a missing extra gives null
        // and a NullPointerException there.
        mSelectedMovie = (BeanVideo) getActivity().getIntent().getSerializableExtra(ActModuleDetail.VIDEO);

        mHandler = new Handler();
        setBackgroundType(BACKGROUND_TYPE);
        // Keeps the controls overlay from fading out on its own.
        setFadingEnabled(false);
        setupRows();

        setOnItemViewSelectedListener(new OnItemViewSelectedListener() {
            @Override
            public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                       RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemSelected: " + item + " row " + row);
            }
        });

        setOnItemViewClickedListener(new OnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                      RowPresenter.ViewHolder rowViewHolder, Row row) {
                Log.i(TAG, "onItemClicked: " + item + " row " + row);
            }
        });

        // The listener is this fragment, so the answer arrives in onVideoUrlSuccess or
        // onVideoUrlError.
        preVideoUrl = new PreVideoUrl(getActivity());
        preVideoUrl.setListener(this);
        preVideoUrl.callVideoUrl(mSelectedMovie.getItemId(), mSelectedMovie.getId(), mSelectedMovie.getStatus());
    }

    /**
     * Reads whatever intent the host activity holds at the time of the call, so the host must have
     * replaced its intent with the new one first; a fresh presenter is created for each call.
     */
    public void onNewIntent() {
        mSelectedMovie = (BeanVideo) getActivity().getIntent().getSerializableExtra(ActModuleDetail.VIDEO);
        preVideoUrl = new PreVideoUrl(getActivity());
        preVideoUrl.setListener(this);
        preVideoUrl.callVideoUrl(mSelectedMovie.getItemId(), mSelectedMovie.getId(), mSelectedMovie.getStatus());
    }

    /**
     * Last successful result; getDuration returns 0 while it is still null.
     */
    private BeanVideoUrl beanVideoUrl;

    @Override
    public void onVideoUrlSuccess(int requestCode, Object result) {
        beanVideoUrl = (BeanVideoUrl) result;
        UtilLog.e("获取播放地址成功回调 ， url=" + beanVideoUrl.getUrl());
        // Always reports position 0 and true as the play/pause flag for a freshly fetched address.
        mCallback.onFragmentPlayPause(beanVideoUrl, mSelectedMovie, 0, true);
    }

    @Override
    public void onVideoUrlError(int requestCode, int state, Object errorMsg) {
        // Failures are only logged; the host is not told, so nothing starts playing.
        UtilLog.e("获取播放地址失败回调 ， msg=" + errorMsg.toString());
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException if the host activity does not implement the callback
        // interface.
        if (context instanceof OnPlayPauseClickedListener) {
            mCallback = (OnPlayPauseClickedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPlayPauseClickedListener");
        }
    }

    /**
     * Controls rows are drawn by a PlaybackControlsRowPresenter wrapping DescriptionPresenter and
     * list rows by a ListRowPresenter; addOtherRows adds nothing, so the adapter is set while
     * still empty.
     */
    private void setupRows() {

        ClassPresenterSelector ps = new ClassPresenterSelector();

        PlaybackControlsRowPresenter playbackControlsRowPresenter;
        playbackControlsRowPresenter = new PlaybackControlsRowPresenter(new DescriptionPresenter());

        // With HIDE_MORE_ACTIONS false the secondary actions row stays visible.
        playbackControlsRowPresenter.setSecondaryActionsHidden(HIDE_MORE_ACTIONS);

        ps.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        ps.addClassPresenter(ListRow.class, new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(ps);


        addOtherRows();
        setAdapter(mRowsAdapter);
    }

    /**
     * Reads the stream length in milliseconds from the play URL's metadata; the API 14+ branch
     * uses the overload that takes request headers, here an empty map.
     */
    private int getDuration() {
        UtilLog.e("获取播放时长 ， beanVideoUrl=" + beanVideoUrl);
        if (beanVideoUrl == null) {
            return 0;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            mmr.setDataSource(beanVideoUrl.getUrl(), new HashMap<String, String>());
        else
            mmr.setDataSource(beanVideoUrl.getUrl());
        String time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);// 播放时长单位为毫秒
        // Long.parseLong throws NumberFormatException if the key is absent and extractMetadata
        // gives null.
        long duration = Long.parseLong(time);
        // The cast keeps only the low 32 bits, so lengths above Integer.MAX_VALUE milliseconds
        // would wrap.
        return (int) duration;
    }

    private void addOtherRows() {
    }

    /**
     * Does nothing until both the handler and the runnable exist.
     */
    private void stopProgressAutomation() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Contract the host activity must implement to receive the play address, the video, a start
     * position and a play/pause flag.
     */
    public interface OnPlayPauseClickedListener {
        void onFragmentPlayPause(BeanVideoUrl beanVideoUrl, BeanVideo beanVideo, int position, Boolean playPause);
    }

    @Override
    public void onStop() {
        // Pending progress work is removed before the base class stops.
        stopProgressAutomation();
        super.onStop();
    }

    /**
     * Loads the image center-cropped at 200 by 240; the drawable is not kept, the callback only
     * marks every row as changed so their presenters rebind.
     */
    protected void updateVideoImage(String uri) {
        Glide.with(getActivity())
                .load(uri)
                .centerCrop()
                .into(new SimpleTarget<GlideDrawable>(CARD_WIDTH, CARD_HEIGHT) {
                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        mRowsAdapter.notifyArrayItemRangeChanged(0, mRowsAdapter.size());
                    }
                });
    }
}
