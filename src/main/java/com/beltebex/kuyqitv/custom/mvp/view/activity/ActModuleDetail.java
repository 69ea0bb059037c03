/*
 * Plays a video on a TV screen with a GSY video player and a FraModuleDetail fragment of controls,
 * and publishes the current item through a MediaSessionCompat. onCreate finds and configures the
 * player, then locates the fragment and creates the session; below Lollipop the session
 * constructor also takes a media-button receiver component. When the fragment reports a selection
 * through onFragmentPlayPause, the player is set up with the url and the session receives a new
 * playback state and metadata. D-pad keys become player seek and start calls. Lifecycle callbacks
 * pause, release and deactivate the player and session.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.base.BaseActivity;
import com.beltebex.kuyqitv.custom.listener.SampleListener;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraModuleDetail;
import com.beltebex.kuyqitv.custom.widget.TvStandardGSYVideoPlayer;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.bean.BeanVideoUrl;
import com.beltebex.libmvp.receiver.RemoteControlReceiver;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import lib.base.utils.UtilLog;

public class ActModuleDetail extends BaseActivity implements FraModuleDetail.OnPlayPauseClickedListener {

    public static final String SHARED_ELEMENT_NAME = "hero";
    public static final String VIDEO = "Video";
    private static final String TAG = "PlaybackOverlayActivity";
    private TvStandardGSYVideoPlayer mVideoView;
    private FraModuleDetail fraModuleDetail;
    private MediaSessionCompat mSession;
    private OrientationUtils orientationUtils;
    private ImageView thumbImageView;
    /**
     * Read by updatePlaybackState and getAvailableActions to choose the reported session state and
     * the allowed actions.
     */
    private int mPlaybackState = LeanbackPlaybackState.IDLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_detail);
        loadViews();
        setupCallbacks();

        // Looked up after setContentView so the fragment declared in the layout exists;
        // onNewIntent depends on this field.
        fraModuleDetail = (FraModuleDetail) getFragmentManager().findFragmentById(R.id.playback_controls_fragment);

        // From Lollipop on, the session is created without a receiver. Older versions pass
        // RemoteControlReceiver as the component that receives media button broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSession = new MediaSessionCompat(this, "MusicService");
        } else {
            ComponentName componentName = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
            mSession = new MediaSessionCompat(this, "MusicService", componentName, null);
        }

        mSession.setCallback(new MediaSessionCallback());
        // These flags make the session handle media buttons and transport controls, which are
        // delivered to MediaSessionCallback.
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setActive(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Forwarded so the fragment can react to the new intent; fraModuleDetail must already have
        // been set in onCreate.
        fraModuleDetail.onNewIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases all GSY players and the preview player through static calls, then the
        // orientation listener if setupCallbacks created one.
        GSYVideoPlayer.releaseAllVideos();
        GSYPreViewManager.instance().releaseMediaPlayer();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        mSession.release();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Starts true so every d-pad key handled here is consumed; only the default branch asks
        // super whether it handled the key.
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Left and right both call seek when released, after onKeyDown called forward or
                // back on the press.
                mVideoView.seek();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                mVideoView.clickStartIcon();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            // Up and down are consumed without any action, so they never reach super.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mVideoView.seek();
                break;
            default:
                handled = super.onKeyUp(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        UtilLog.e("onKeyDown keyCode=" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mVideoView.forward();
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            // Center is consumed on press and acted on in onKeyUp, so clickStartIcon runs once per
            // press, on release.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mVideoView.back();
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }

        return handled;
    }

    @Override
    public void onFragmentPlayPause(BeanVideoUrl beanVideoUrl, BeanVideo beanVideo, int position, Boolean playPause) {
        // If the url bean is null the player keeps its previous source. The thumbnail, playback
        // state and metadata are still updated from beanVideo, so beanVideo must not be null.
        if (beanVideoUrl != null) {
            mVideoView.setUp(beanVideoUrl.getUrl(), true, null, beanVideo.getName());
        }

        // The thumbnail view is created once and reused; each later call only reloads the cover
        // into it.
        if (this.thumbImageView == null) {
            thumbImageView = new ImageView(this);
        }
        Glide.with(this).load(beanVideo.getCover()).skipMemoryCache(true).into(thumbImageView);

        mVideoView.setThumbImageView(thumbImageView);
        mPlaybackState = playPause ? LeanbackPlaybackState.PLAYING : LeanbackPlaybackState.PAUSED;
        updatePlaybackState(position);
        updateMetadata(beanVideo);
    }

    private void updatePlaybackState(int position) {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());
        // Reports PLAYING unless mPlaybackState is PAUSED, so IDLE and BUFFERING also report
        // PLAYING. The given position is sent at normal speed 1.0.
        int state = PlaybackStateCompat.STATE_PLAYING;
        if (mPlaybackState == LeanbackPlaybackState.PAUSED) {
            state = PlaybackStateCompat.STATE_PAUSED;
        }
        stateBuilder.setState(state, position, 1.0f);
        mSession.setPlaybackState(stateBuilder.build());
    }

    private long getAvailableActions() {
        // The three play actions are always offered; PAUSE is added only while mPlaybackState is
        // PLAYING.
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
        if (mPlaybackState == LeanbackPlaybackState.PLAYING) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        }

        return actions;
    }

    private void updateMetadata(final BeanVideo beanVideo) {
        final MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();

        String title = beanVideo.getName();
        // The name fills both title keys, and the description fills both the subtitle and artist
        // keys.
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, beanVideo.getDescription());
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, beanVideo.getCover());
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title);
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, beanVideo.getDescription());

        // Metadata is set only once the cover bitmap has loaded at 500 by 500. If that load fails,
        // the session never receives this metadata.
        Glide.with(this).load(Uri.parse(beanVideo.getCover())).asBitmap().into(new SimpleTarget<Bitmap>(500, 500) {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap);
                mSession.setMetadata(metadataBuilder.build());
            }
        });
    }

    private void loadViews() {
        mVideoView = (TvStandardGSYVideoPlayer) findViewById(R.id.videoView);
        // Keep the player view itself from taking focus.
        mVideoView.setFocusable(false);
        mVideoView.setFocusableInTouchMode(false);
    }

    private void setupCallbacks() {
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, mVideoView);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        mVideoView.setNeedShowWifiTip(false);
        mVideoView.setIsTouchWiget(true);
        mVideoView.setRotateViewAuto(false);
        mVideoView.setLockLand(false);
        mVideoView.setShowFullAnimation(false);
        mVideoView.setNeedLockFull(false);

        //设置全屏按键功能
        mVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                mVideoView.startWindowFullscreen(ActModuleDetail.this, true, true);
            }
        });

        // Each override only delegates to SampleListener, so the behavior is whatever that class
        // does.
        mVideoView.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reactivates the session on every resume, in addition to the activation in onCreate.
        mSession.setActive(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the activity also pauses the video.
        mVideoView.onVideoPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Deactivates the session whenever the activity stops; onResume activates it again.
        mSession.setActive(false);
    }

    @Override
    public void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
    }

    /**
     * Has no overrides, so media buttons and transport controls get the default
     * MediaSessionCompat.Callback behavior.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
    }

    /**
     * Plain int constants for mPlaybackState, compared in updatePlaybackState and
     * getAvailableActions.
     */
    public static class LeanbackPlaybackState {
        public static final int PLAYING = 0;
        public static final int PAUSED = 1;
        public static final int BUFFERING = 2;
        public static final int IDLE = 3;
    }
}
