/*
 * Bottom mini-player that shows the current track's art, title and a "duration/position" label
 * from a MediaControllerCompat set on the host activity. The host calls onConnected once the
 * controller exists, and forwards metadata and playback-state changes to the two public handlers.
 * While playing, a single-thread scheduled executor ticks every second and posts updateProgress to
 * the main-thread handler, which extrapolates the position from the last stored state. Clicking
 * the bar opens ActPlayback only when the controller's queue has items. onDestroy cancels the
 * ticks and shuts the executor down.
 */
package com.beltebex.kuyqitv.custom.mvp.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActPlayback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lib.view.widget.CircleImageView;

/**
 * 底部播放控制器
 */

public class FraPlaybackControls extends Fragment {

    private static final String TAG = "FraPlaybackControls";
    private CircleImageView vAvatar;//专辑图片
    private TextView vSongName;//歌名
    private TextView vPosition;//位置
    private View rootView;
    /**
     * Bound to the looper of the thread that constructs the fragment; ticks are posted here so
     * view updates leave the executor thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Last state received; updateProgress extrapolates the position from it.
     */
    private PlaybackStateCompat lastPlaybackStateCompat;
    /**
     * One worker thread; once shut down in onDestroy, schedulePositionUpdate no longer schedules.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * First tick after 100 ms, then one every 1000 ms.
     */
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100;
    private static final long PROGRESS_UPDATE_INTERNAL = 1000;
    /**
     * Current schedule; cancelled before each new one, so at most one runs.
     */
    private ScheduledFuture<?> mScheduleFuture;
    private final Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    /**
     * Track length in milliseconds; only replaced by a positive value and reset to 0 by clearData.
     */
    private long duration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_playback_controls, container, false);
        foundView();
        initView();
        // Focusable so a D-pad can reach and click the bar.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        return rootView;
    }

    public void clearData() {
        // Resource id 0 clears the album image.
        vAvatar.setImageResource(0);
        vSongName.setText("");
        vPosition.setText("");
        duration = 0;
    }

    private void foundView() {
        vAvatar = (CircleImageView) rootView.findViewById(R.id.id_avatar);
        vSongName = (TextView) rootView.findViewById(R.id.id_song_name);
        vPosition = (TextView) rootView.findViewById(R.id.id_position);
    }

    private void initView() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty queue makes the click do nothing; otherwise full playback opens.
                if (MediaControllerCompat.getMediaController(getActivity()).getQueue() == null
                        || MediaControllerCompat.getMediaController(getActivity()).getQueue().isEmpty()) {
                    return;
                }
                ActPlayback.actionStart(getActivity());
            }
        });
    }

    /**
     * Metadata is applied before the state so duration is set when updateProgress draws the first
     * label immediately; buffering is scheduled only here, since onPlaybackStateChanged schedules
     * for playing alone.
     */
    public void onConnected() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        onMetadataChanged(controller.getMetadata());
        PlaybackStateCompat state = controller.getPlaybackState();
        onPlaybackStateChanged(state);
        updateProgress();
        if (state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            schedulePositionUpdate();
        }
    }

    public void onMetadataChanged(MediaMetadataCompat metadata) {
        if (getActivity() == null) {
            Log.w(TAG, "onMetadataChanged called when getActivity null,"
                    + "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }
        if (metadata == null) {//退出后清理界面
            clearData();
            return;
        }
        vSongName.setText(metadata.getDescription().getTitle());
        // Art is replaced only when an icon URI exists; otherwise the previous image stays.
        if (metadata.getDescription().getIconUri() != null) {
            Glide.with(getActivity()).load(metadata.getDescription().getIconUri()).into(vAvatar);
        }
        long duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
        // getLong gives 0 for a missing key, so a missing or zero duration keeps the previous
        // value.
        if (duration > 0) {
            this.duration = duration;
        }
    }

    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Log.e("MusicService", "onPlaybackStateChanged连接上了");
        // Stored before the activity check, so even ignored calls update what updateProgress uses.
        lastPlaybackStateCompat = state;
        if (getActivity() == null) {
            Log.w(TAG, "onPlaybackStateChanged called when getActivity null,"
                    + "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }
        if (state == null) {
            return;
        }

        // Other states, such as buffering, leave any running schedule as it is.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
                schedulePositionUpdate();
                break;
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                stopPositionUpdate();
                break;
            case PlaybackStateCompat.STATE_ERROR:
                stopPositionUpdate();
                break;
        }
    }

    private void stopPositionUpdate() {
        if (mScheduleFuture != null) {
            // cancel(false) lets a tick already running finish but stops the rest.
            mScheduleFuture.cancel(false);
        }
    }

    private void schedulePositionUpdate() {
        stopPositionUpdate();
        // After onDestroy has shut the executor down, scheduling would be rejected, so it is
        // skipped.
        if (!mExecutorService.isShutdown()) {
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            mHandler.post(mUpdateProgressTask);
                        }
                    }, PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPositionUpdate();
        // Cancelled first, then shut down so no further schedule can start.
        mExecutorService.shutdown();
    }


    /**
     * Example: stored position 30000 ms, updated 2000 ms ago at speed 1.0, gives 32000 ms; with a
     * duration of 245000 ms the label reads "04:05/00:32", duration first.
     */
    private void updateProgress() {
        if (lastPlaybackStateCompat == null) {
            return;
        }
        long currentPosition = lastPlaybackStateCompat.getPosition();
        if (lastPlaybackStateCompat.getState() == PlaybackStateCompat.STATE_PLAYING) {
            //如果在播放过程中，计算时延
            // Calculate the elapsed time between the last position update and now and unless
            // paused, we can assume (delta * speed) + current position is approximately the
            // latest position. This ensure that we do not repeatedly call the getPlaybackState()
            // on MediaControllerCompat.

            long timeDelta = SystemClock.elapsedRealtime() -
                    lastPlaybackStateCompat.getLastPositionUpdateTime();
            // The product is a float; the compound assignment truncates it back to long.
            currentPosition += (int) timeDelta * lastPlaybackStateCompat.getPlaybackSpeed();
        }

        vPosition.setText(DateUtils.formatElapsedTime(duration / 1000)
                + "/" + DateUtils.formatElapsedTime(currentPosition / 1000));
    }

}
