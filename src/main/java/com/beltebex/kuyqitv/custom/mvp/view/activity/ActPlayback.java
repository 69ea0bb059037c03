/*
 * Runs the TV playback screen. It binds to MusicService through a MediaBrowserCompat, and once
 * connected it drives every button, the seek bar and the queue drawer through the session's
 * MediaControllerCompat. Session callbacks feed updateState and updateMetadata, which cache the
 * latest state and metadata, refresh title, icons and lyrics, and start or stop a one-second timer
 * whose ticks run updateProgress on the main thread. Holding D-pad left or right scrubs the seek
 * bar in one-second steps and seeks on release, while a single press moves focus as usual. Lyrics
 * arrive asynchronously from PreMusicLrc through the ViewMusicLrc callbacks.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.adapter.BaseAdapter;
import com.beltebex.kuyqitv.custom.adapter.holder.BaseHolder;
import com.beltebex.kuyqitv.custom.adapter.holder.HolderFactory;
import com.beltebex.kuyqitv.custom.adapter.holder.QueueItemHolder;
import com.beltebex.kuyqitv.custom.base.BaseActivity;
import com.beltebex.kuyqitv.custom.listener.OnItemClickListener;
import com.beltebex.kuyqitv.custom.mvp.view.popupWindow.TimeWindow;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.media.MediaIDHelper;
import com.beltebex.libmvp.media.MusicProvider;
import com.beltebex.libmvp.media.MusicService;
import com.beltebex.libmvp.mvp.modules.model.ModMusicLrc;
import com.beltebex.libmvp.mvp.presenter.PreMusicLrc;
import com.beltebex.sdk.api.util.UtilScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lib.view.widget.lrcview.LrcView;

import org.evilbinary.tv.widget.FocusRecyclerView;

public class ActPlayback extends BaseActivity implements View.OnClickListener, ModMusicLrc.ViewMusicLrc {

    /**
     * Timer period in milliseconds between progress ticks while the timer runs.
     */
    private static final long PROGRESS_UPDATE_INTERNAL = 1000;
    /**
     * Delay in milliseconds before the first tick, so the display catches up almost at once after
     * play or seek.
     */
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100;

    private DrawerLayout vDrawerLayout;
    private FocusRecyclerView vSongMenuDrawer;
    private ConstraintLayout rootView;

    private TextView vSinger;
    private TextView vSongName;

    private ImageView vBg;

    private SeekBar vSeekBar;
    private TextView vStart;
    private TextView vEnd;

    private ImageView vSongList;
    private ImageView vPrev;
    private ImageView vPlay;
    private ImageView vNext;
    private ImageView vPlayMode;
    private LrcView vLrcView;

    private TimeWindow timeWindow;

    /**
     * Most recent session state; updateProgress extrapolates the current position from it between
     * session updates.
     */
    private PlaybackStateCompat lastPlaybackStateCompat;
    /**
     * Previous metadata, compared by media ID so title and lyrics reload only when the track
     * changes.
     */
    private MediaMetadataCompat lastMediaMetadataCompat;

    /**
     * Created with the activity on the main thread; timer ticks post through it so view updates
     * never run on the executor thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Single background thread used only to time progress ticks; it is shut down in onDestroy.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Handle of the current periodic tick, kept so it can be cancelled before a new one is
     * scheduled.
     */
    private ScheduledFuture<?> mScheduleFuture;

    /**
     * Counts onKeyDown calls since the last key-up; a value above 1 means the key is held and
     * auto-repeating, which turns left/right into seek scrubbing.
     */
    private int downCount;
    private PreMusicLrc preMusicLrc;

    /**
     * Shared by the five control buttons to mark the focused one, since with a remote focus is the
     * only cue for which button a click hits.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            ImageView imageView = (ImageView) view;
            // A multiply colour of zero blanks every RGB channel and the add colour then fills it,
            // so the focused icon is drawn solid in colorPrimary with its alpha shape kept.
            if (hasFocus) {
                /*设置聚焦时的动画和颜色*/

                imageView.setColorFilter(new LightingColorFilter(0x000000,
                        ActPlayback.this.getResources().getColor(R.color.colorPrimary)));

                // Grows the icon from 1.0 to 1.3 around its own centre over 500 ms; fillAfter
                // keeps it enlarged while focused, and the overshoot interpolator briefly passes
                // 1.3 before settling.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f,
                        1.3f,
                        1f,
                        1.3f,
                        ScaleAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF,
                        0.5f);

                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(500);

                scaleAnimation.setInterpolator(new OvershootInterpolator());
                imageView.startAnimation(scaleAnimation);

            } else {
                // Multiplying by full white keeps the icon's own colours, with colorPrimary added
                // on top; clearing the animation drops it back to normal size.
                imageView.setColorFilter(new LightingColorFilter(0xFFFFFFFF,
                        ActPlayback.this.getResources().getColor(R.color.colorPrimary)));
                imageView.clearAnimation();
            }
        }
    };

    /**
     * Opens the player on whatever the session already holds; with no extras, connectToSession
     * sends no new list.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ActPlayback.class);

        context.startActivity(intent);
    }

    /**
     * Opens the player with a list to play; connectToSession reads these three extras after the
     * session connects and forwards them to the service, starting at the given index (read with a
     * default of 0).
     */
    public static void actionStartWithSong(Context context, String songListName, int position, ArrayList<BeanSong> songList) {
        Intent intent = new Intent(context, ActPlayback.class);
        intent.putExtra("songList", songList);
        intent.putExtra("songListName", songListName);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        /*lrc请求*/
        preMusicLrc = new PreMusicLrc(this);
        // Routes lyric results into onMusicLrcSuccess and onMusicLrcError. The presenter is set up
        // before initMedia because the first updateMetadata after connection already requests
        // lyrics through it.
        preMusicLrc.setListener(this);
        /*MediaBrowser获取*/
        initMedia();
        // Views are bound here in onCreate, before onStart opens the connection, so the connection
        // callbacks always find them.
        foundView();
        initView();
    }

    private MediaBrowserCompat mMediaBrowser;

    /**
     * Only builds the browser; the connection is opened in onStart and answered asynchronously by
     * mConnectionCallback.
     */
    private void initMedia() {
        mMediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class),
                mConnectionCallback, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects on every start; onConnected then recreates the controller and the callback
        // registration dropped in onStop.
        mMediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregisters first so the controller stops pushing updates into the stopped activity,
        // then disconnects; the next onStart redoes both.
        MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(this);
        if (controllerCompat != null) {
            controllerCompat.unregisterCallback(mMediaControllerCallback);
        }

        mMediaBrowser.disconnect();
    }

    private void foundView() {
        vDrawerLayout = findViewById(R.id.id_drawer_layout);
        vSongMenuDrawer = findViewById(R.id.id_song_list_menu);
        rootView = findViewById(R.id.id_rootview);
        vSinger = findViewById(R.id.id_singer);
        vSongName = findViewById(R.id.id_song_name);
        vBg = findViewById(R.id.id_bg);
        vStart = findViewById(R.id.id_start);
        vEnd = findViewById(R.id.id_end);
        vSeekBar = findViewById(R.id.id_seekbar);
        vSongList = findViewById(R.id.id_song_list);
        vPrev = findViewById(R.id.id_prev);
        vPlay = findViewById(R.id.id_play);
        vNext = findViewById(R.id.id_next);
        vPlayMode = findViewById(R.id.id_play_mode);
        vLrcView = findViewById(R.id.id_lrc_view);

        // Only the five buttons get the focus highlight; the seek bar is made unfocusable below,
        // so D-pad focus moves only among the buttons and the list.
        vSongList.setOnFocusChangeListener(onFocusChangeListener);
        vPrev.setOnFocusChangeListener(onFocusChangeListener);
        vPlay.setOnFocusChangeListener(onFocusChangeListener);
        vNext.setOnFocusChangeListener(onFocusChangeListener);
        vPlayMode.setOnFocusChangeListener(onFocusChangeListener);

        vSeekBar.setFocusable(false);
        vSeekBar.setFocusableInTouchMode(false);

        vPrev.setOnClickListener(this);
        vPlay.setOnClickListener(this);
        vNext.setOnClickListener(this);
        vPlayMode.setOnClickListener(this);
        vSongList.setOnClickListener(this);

        /*加载背景*/
        Glide.with(this)
                .load(R.drawable.playback_bg)
                .skipMemoryCache(true)
                .into(vBg);

        // Progress values are milliseconds, since updateMetadata sets the max to the track
        // duration in ms; dividing by 1000 gives seconds for formatElapsedTime, e.g. 95000 shows
        // as 01:35.
        vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                vStart.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops ticks while the user drags, so updateProgress does not pull the thumb back
                // to the playing position.
                stopPositionUpdate();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dropped position in ms, then restarts ticks whatever the play
                // state; while paused they keep showing the cached position without extrapolating.
                MediaControllerCompat.getMediaController(ActPlayback.this).getTransportControls().seekTo(seekBar.getProgress());
                schedulePositionUpdate();
            }
        });

        vDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
                // Runs when the drawer starts settling while not yet reported open, such as right
                // after openDrawer, and focuses the queue row whose media ID matches the playing
                // track; the loop stops at the first match.
                if (!vDrawerLayout.isDrawerOpen(Gravity.END)&&DrawerLayout.STATE_SETTLING == newState) {
                    MediaMetadataCompat mediaMetadataCompat = MediaControllerCompat.getMediaController(ActPlayback.this).getMetadata();
                    List<MediaSessionCompat.QueueItem> queueItemList = MediaControllerCompat.getMediaController(ActPlayback.this).getQueue();
                    for (int i = 0; queueItemList != null && i < queueItemList.size(); i++) {
                        if (mediaMetadataCompat != null && mediaMetadataCompat.getDescription() != null && mediaMetadataCompat.getDescription().getMediaId() != null &&
                                mediaMetadataCompat.getDescription().getMediaId().equals(queueItemList.get(i).getDescription().getMediaId())) {
                            ActPlayback.this.moveToPosition(i);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Returns focus to the button that toggles the drawer, so the remote still has a
                // visible target.
                vSongList.requestFocus();
            }
        });
    }

    /**
     * Moves focus to queue row n in the drawer. The list's height is estimated as the first
     * visible row's height times the item count; it returns unchanged when the list is empty or no
     * row is laid out yet. Focus is requested only if row n already has a view.
     */
    public void moveToPosition(int n) {
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) vSongMenuDrawer.getLayoutManager();
        //然后区分情况
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int num = mLinearLayoutManager.getItemCount();
        if (num <= 0) {
            return;
        }

        View firstView = mLinearLayoutManager.findViewByPosition(firstItem);
        if (firstView == null) {
            return;
        }

        int height = firstView.getHeight();
        int screenHeight = UtilScreen.getScreenHeight(this);
        // When the estimated list fits on the screen, every row is laid out and no scroll is
        // needed.
        if (height * num <= screenHeight) {
            View view = mLinearLayoutManager.findViewByPosition(n);
            if (view != null) {
                view.requestFocus();
            }
        } else {
            // Scrolls so row n sits two rows below the current top; e.g. firstItem 0, n 5 and 80
            // px rows give offset 3 and a 240 px scroll. A negative offset scrolls up.
            int offset = n - firstItem - 2;
            vSongMenuDrawer.scrollBy(0, offset * height);
            View view = mLinearLayoutManager.findViewByPosition(n);
            if (view != null) {
                view.requestFocus();
            }
        }
    }

    /**
     * Back closes an open drawer and is consumed so the activity stays. Left/right scrub only once
     * the key auto-repeats, so a single press still moves focus; each repeat moves the thumb 1000
     * ms, stops ticks and shows the time in TimeWindow, while the actual seek waits for onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean shouldInvokeSuper = true;
        downCount++;
        if (KeyEvent.KEYCODE_BACK == keyCode && vDrawerLayout.isDrawerOpen(Gravity.END)) {
            vDrawerLayout.closeDrawer(Gravity.END);
            shouldInvokeSuper = false;
        } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode && downCount > 1) {
            stopPositionUpdate();
            // SeekBar clamps to 0..max, so e.g. 500 ms minus 1000 stops at 0.
            vSeekBar.setProgress(vSeekBar.getProgress() - 1000);
            vStart.setText(DateUtils.formatElapsedTime(vSeekBar.getProgress() / 1000));
            if (timeWindow == null) {
                // Created on the first scrub and reused afterwards.
                timeWindow = new TimeWindow(this);
            }
            timeWindow.show(rootView);
            timeWindow.setTime(DateUtils.formatElapsedTime(vSeekBar.getProgress() / 1000));
            return true;
        } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode && downCount > 1) {
            stopPositionUpdate();
            vSeekBar.setProgress(vSeekBar.getProgress() + 1000);
            vStart.setText(DateUtils.formatElapsedTime(vSeekBar.getProgress() / 1000));
            if (timeWindow == null) {
                timeWindow = new TimeWindow(this);
            }
            timeWindow.show(rootView);
            timeWindow.setTime(DateUtils.formatElapsedTime(vSeekBar.getProgress() / 1000));
            return true;
        }

        // When Back closed the drawer, super is skipped and false is returned; every other key,
        // including a first left/right press, goes to super.
        return shouldInvokeSuper ? super.onKeyDown(keyCode, event) : shouldInvokeSuper;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Finishes a scrub: restarts ticks, seeks to the thumb's position in ms and hides the time
        // popup. downCount is reset for every key so the next press counts from zero.
        if (downCount > 1 && (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode)) {
            schedulePositionUpdate();
            MediaControllerCompat.getMediaController(ActPlayback.this).getTransportControls().seekTo(vSeekBar.getProgress());
            if (timeWindow != null) {
                timeWindow.dismiss();
            }
        }
        downCount = 0;
        return super.onKeyUp(keyCode, event);
    }

    private void initView() {
        // Vertical, not reversed; moveToPosition casts the layout manager back to
        // LinearLayoutManager, so it must stay this type.
        vSongMenuDrawer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /*mediaSession的回调*/
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        // Called once the browser reaches MusicService; the session token is available only from
        // here, so all controller setup lives in connectToSession.
        @Override
        public void onConnected() {
            try {
                connectToSession(mMediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a controller from the token and stores it on the activity, which is how every other
     * handler finds it through getMediaController(this). After registering for updates it reads
     * the current metadata, state, queue and repeat mode once, because the callbacks report only
     * later changes.
     */
    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaControllerCompat = new MediaControllerCompat(ActPlayback.this, token);

        MediaControllerCompat.setMediaController(ActPlayback.this, mediaControllerCompat);

        mediaControllerCompat.registerCallback(mMediaControllerCallback);

        /*添加传递进来的Songlist*/
        ArrayList<BeanSong> songArrayList = (ArrayList<BeanSong>) getIntent().getSerializableExtra("songList");
        // Present only when started through actionStartWithSong. The list, a media ID built from
        // recommendSong and the list name, and the start index go to the service as the
        // customActionSong custom action. The list is then taken off the intent, so a reconnect
        // after onStart keeps what plays.
        if (songArrayList != null) {
            String listName = getIntent().getStringExtra("songListName");
            int position = getIntent().getIntExtra("position", 0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extrasSongList", songArrayList);
            bundle.putString("extrasSongCustomId", MediaIDHelper.createMediaID("recommendSong", listName));
            /*播放位置*/
            bundle.putInt("extrasSongIndex", position);
            MediaControllerCompat.getMediaController(ActPlayback.this).getTransportControls().sendCustomAction("customActionSong", bundle);
            getIntent().removeExtra("songList");
        }
        /*设置metadata*/
        updateMetadata(mediaControllerCompat.getMetadata());

        updateState(mediaControllerCompat.getPlaybackState());

        /*列表*/
        final List<MediaSessionCompat.QueueItem> queueItemList = mediaControllerCompat.getQueue();
        // The queue can be null before the service has one; the drawer is then filled when
        // onQueueChanged reports a queue.
        if (queueItemList != null) {

            // Each row's holder skips the session to the clicked item's queue ID; nothing here
            // closes the drawer, and updateMetadata then moves focus to the new track's row.
            BaseAdapter<MediaSessionCompat.QueueItem> queueItemBaseAdapter = new BaseAdapter<>(this, queueItemList, R.layout.item_playback_song_list, new HolderFactory() {
                @Override
                public BaseHolder newBaseHolder(View view) {
                    QueueItemHolder queueItemHolder = new QueueItemHolder(ActPlayback.this, view);
                    queueItemHolder.setOnItemClickListener(new OnItemClickListener<MediaSessionCompat.QueueItem>() {
                        @Override
                        public void onItemClick(View v, MediaSessionCompat.QueueItem object, int position) {
                            MediaControllerCompat.getMediaController(ActPlayback.this).getTransportControls().skipToQueueItem(object.getQueueId());
                        }
                    });
                    return queueItemHolder;
                }
            });
            vSongMenuDrawer.setAdapter(queueItemBaseAdapter);
        }
        /*设置播放模式*/
        int repeatMode = mediaControllerCompat.getRepeatMode();

        // Only ALL and ONE get an icon here; any other mode leaves the current image until
        // onRepeatModeChanged fires.
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL) {
            vPlayMode.setImageResource(R.drawable.exo_controls_repeat_all);
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            vPlayMode.setImageResource(R.drawable.exo_controls_repeat_one);
        }
    }

    /**
     * Forwards session changes to the same update methods used at connection time; registered in
     * connectToSession and unregistered in onStop.
     */
    public MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            updateState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            updateMetadata(metadata);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);
            if (queue != null) {
                // A new adapter replaces the old one on every queue change, with the same row
                // click handling as in connectToSession.
                BaseAdapter<MediaSessionCompat.QueueItem> queueItemBaseAdapter = new BaseAdapter<>(ActPlayback.this, queue, R.layout.item_playback_song_list, new HolderFactory() {
                    @Override
                    public BaseHolder newBaseHolder(View view) {
                        QueueItemHolder queueItemHolder = new QueueItemHolder(ActPlayback.this, view);
                        queueItemHolder.setOnItemClickListener(new OnItemClickListener<MediaSessionCompat.QueueItem>() {
                            @Override
                            public void onItemClick(View v, MediaSessionCompat.QueueItem object, int position) {
                                MediaControllerCompat.getMediaController(ActPlayback.this).getTransportControls().skipToQueueItem(object.getQueueId());
                            }
                        });
                        return queueItemHolder;
                    }
                });

                vSongMenuDrawer.setAdapter(queueItemBaseAdapter);
            }
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            super.onQueueTitleChanged(title);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            super.onRepeatModeChanged(repeatMode);
            // GROUP gets the random icon; since switchRepeatMode cycles ONE, ALL and GROUP, these
            // branches cover every mode it sets.
            if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL) {
                vPlayMode.setImageResource(R.drawable.exo_controls_repeat_all);
            } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
                vPlayMode.setImageResource(R.drawable.exo_controls_repeat_one);
            } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_GROUP) {
                vPlayMode.setImageResource(R.drawable.controls_random_all);
            }
        }
    };

    /*mediaSession状态改变的回调*/
    private void updateState(PlaybackStateCompat state) {
        // Null means no state yet; nothing is cached or shown.
        if (state == null) {
            return;
        }

        // Cached before updateProgress so that call computes from this state.
        lastPlaybackStateCompat = state;

        updateProgress();

        // Only ERROR, STOPPED, PAUSED and PLAYING touch the timer; states such as BUFFERING leave
        // it running or stopped as before.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_STOPPED:
                stopPositionUpdate();
                break;

            case PlaybackStateCompat.STATE_PLAYING:
                schedulePositionUpdate();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                stopPositionUpdate();
                break;
        }

        // Pause icon strictly for STATE_PLAYING; every other state shows the play icon.
        vPlay.setImageResource(state.getState() == PlaybackStateCompat.STATE_PLAYING ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);
    }

    /*mediaSession更改metadata的回调*/
    private void updateMetadata(MediaMetadataCompat metadata) {
        // Null metadata is ignored and lastMediaMetadataCompat is kept.
        if (metadata == null) {
            return;
        }

        // Title, artist and a new lyric request happen only for the first metadata or a changed
        // media ID, so repeated updates for the same track, e.g. one adding a duration, do not
        // refetch lyrics.
        if (lastMediaMetadataCompat == null || !lastMediaMetadataCompat.getDescription().getMediaId().equals(metadata.getDescription().getMediaId())) {
            vSongName.setText(metadata.getDescription().getTitle());
            vSinger.setText(metadata.getDescription().getSubtitle());
            // The presenter receives the _ITEM string first and the media ID string second.
            String audioId = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            String item = metadata.getString(MusicProvider._ITEM);
            preMusicLrc.callMusicLrc(item, audioId);
        }
        /*focus在播放的item上*/
        if (vDrawerLayout.isDrawerOpen(Gravity.END)) {
            // With the drawer open, focus follows the track change onto its queue row.
            List<MediaSessionCompat.QueueItem> queueItemList = MediaControllerCompat.getMediaController(this).getQueue();
            for (int i = 0; queueItemList != null && i < queueItemList.size(); i++) {
                if (metadata.getDescription() != null && metadata.getDescription().getMediaId() != null &&
                        metadata.getDescription().getMediaId().equals(queueItemList.get(i).getDescription().getMediaId())) {
                    moveToPosition(i);
                    break;
                }
            }
        }

        // Duration is in ms and sets both the end label and the seek bar max, e.g. 215000 gives
        // 03:35 and a 0..215000 range; a zero or missing duration leaves the previous values.
        long duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        if (duration > 0) {
            vEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
            vSeekBar.setMax((int) duration);
        }

        // Stored last so the media ID comparison above always sees the previous track.
        lastMediaMetadataCompat = metadata;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_song_list:
                // The song-list button toggles the queue drawer on the right edge.
                if (vDrawerLayout.isDrawerOpen(Gravity.END)) {
                    vDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    vDrawerLayout.openDrawer(Gravity.END);
                }

                break;
            case R.id.id_prev:
                MediaControllerCompat.getMediaController(this).getTransportControls().skipToPrevious();
                break;
            case R.id.id_play:
                // Toggles from the live session state rather than the cached one: PLAYING or
                // BUFFERING pause, PAUSED or STOPPED play, other states such as ERROR do nothing.
                // The timer is switched at once instead of waiting for the state callback.
                PlaybackStateCompat playbackStateCompat = MediaControllerCompat.getMediaController(this).getPlaybackState();
                if (playbackStateCompat != null) {
                    MediaControllerCompat.TransportControls transportControls = MediaControllerCompat.getMediaController(this).getTransportControls();
                    switch (playbackStateCompat.getState()) {
                        case PlaybackStateCompat.STATE_PLAYING:
                        case PlaybackStateCompat.STATE_BUFFERING:
                            transportControls.pause();
                            stopPositionUpdate();
                            break;
                        case PlaybackStateCompat.STATE_PAUSED:
                        case PlaybackStateCompat.STATE_STOPPED:
                            transportControls.play();
                            schedulePositionUpdate();
                            break;

                    }
                }
                break;
            case R.id.id_next:
                MediaControllerCompat.getMediaController(this).getTransportControls().skipToNext();
                break;
            case R.id.id_play_mode:
                switchRepeatMode();
                break;
        }
    }

    /*切换播放模式*/
    private void switchRepeatMode() {
        // Cycles repeat mode by numeric value: ONE (1), ALL (2), GROUP (3), then back to ONE, so
        // NONE (0) steps to ONE and never recurs. Shuffle is requested on every press. The icon
        // changes only when onRepeatModeChanged reports the new mode.
        MediaControllerCompat mediaControllerCompat = MediaControllerCompat.getMediaController(this);
        MediaControllerCompat.TransportControls transportControls = mediaControllerCompat.getTransportControls();
        transportControls.setShuffleModeEnabled(true);
        int repeatMode = mediaControllerCompat.getRepeatMode();
        repeatMode += 1;
        if (repeatMode > PlaybackStateCompat.REPEAT_MODE_GROUP) {
            repeatMode = PlaybackStateCompat.REPEAT_MODE_ONE;
        }
        transportControls.setRepeatMode(repeatMode);
    }

    /*停止进度更新*/
    private void stopPositionUpdate() {
        // Null means nothing was scheduled yet; cancel(false) lets a tick already running finish.
        if (mScheduleFuture != null) {
            mScheduleFuture.cancel(false);
        }
    }

    /*计划进度更新*/
    private void schedulePositionUpdate() {
        // Cancelling first keeps at most one periodic tick alive.
        stopPositionUpdate();
        // After onDestroy the executor is shut down and would reject new work, so scheduling is
        // skipped.
        if (!mExecutorService.isShutdown()) {
            // The executor thread only posts; updateProgress runs on the main thread through
            // mHandler. First tick after 100 ms, then every 1000 ms.
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    () -> mHandler.post(mUpdateProgressTask),
                    PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL,
                    TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the tick, then shuts the executor down so no further ticks post to the destroyed
        // views.
        stopPositionUpdate();
        mExecutorService.shutdown();
    }

    private final Runnable mUpdateProgressTask = () -> updateProgress();

    /*进度更新*/
    private void updateProgress() {
        // Nothing is shown before the first state arrives.
        if (lastPlaybackStateCompat != null) {
            long currentPosition = lastPlaybackStateCompat.getPosition();
            if (lastPlaybackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING) {
                // Calculate the elapsed time between the last position update and now and unless
                // paused, we can assume (delta * speed) + current position is approximately the
                // latest position. This ensure that we do not repeatedly call the getPlaybackState()
                // on MediaControllerCompat.
                long timeDelta = SystemClock.elapsedRealtime() -
                        lastPlaybackStateCompat.getLastPositionUpdateTime();
                // Extrapolates from the last report: e.g. 30000 ms reported 2500 ms ago at speed
                // 1.0 gives 32500 ms. The cast applies to timeDelta before multiplying, and the
                // float product is added into the long.
                currentPosition += (int) timeDelta * lastPlaybackStateCompat.getPlaybackSpeed();
            }
            vStart.setText(DateUtils.formatElapsedTime(currentPosition / 1000));
            // Lyrics scroll only when a lyric text is loaded.
            if (vLrcView.hasLrc()) {
                vLrcView.updateTime(currentPosition);
            }
            // Progress is in milliseconds, matching the max set in updateMetadata;
            // onProgressChanged rewrites the start label from it as well.
            vSeekBar.setProgress((int) currentPosition);
        }
    }

    @Override
    public void onMusicLrcSuccess(int requestCode, Object result) {
        // The result is turned into a string and loaded as the lyric text.
        vLrcView.loadLrc(result.toString());
    }

    @Override
    public void onMusicLrcError(int requestCode, int statusCode, Object errorMsg) {
        // Any failure loads an empty lyric text; request code, status and message are not used.
        vLrcView.loadLrc("");
    }
}
