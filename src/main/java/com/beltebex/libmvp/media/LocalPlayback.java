package com.beltebex.libmvp.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.beltebex.libmvp.bean.LBeanPlayHistory;
import com.beltebex.libmvp.media.playback.Playback;

import org.litepal.crud.DataSupport;

import java.io.IOException;

import lib.network.https.SendRequest;

/**
 * Plays a track's METADATA_KEY_MEDIA_URI (through the host setting) with Android's MediaPlayer. The state is a
 * PlaybackStateCompat.STATE_* value and every change of it goes to the callback. Made and used on
 * the main thread, so MediaPlayer calls its listeners, and this class its callback, there too.
 */
public class LocalPlayback implements Playback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {
    private final Context mContext;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private int mState = PlaybackStateCompat.STATE_NONE;
    private long mCurrentPosition;
    private String mCurrentMediaId;
    /**
     * The track last given to play(); start() plays it again after a stop or an error.
     */
    private MediaMetadataCompat mCurrentItem;
    private int mRepeatMode;
    private Callback mCallback;

    public LocalPlayback(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Resumes a paused track (a track still loading starts once loaded); after a stop, an error or
     * the end of the track it plays the last track again from its start.
     */
    @Override
    public void start() {
        if (mState == PlaybackStateCompat.STATE_PAUSED && mPrepared) {
            mMediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        } else if (mState == PlaybackStateCompat.STATE_PAUSED) {
            setState(PlaybackStateCompat.STATE_BUFFERING);
        } else if (mState != PlaybackStateCompat.STATE_PLAYING
                && mState != PlaybackStateCompat.STATE_BUFFERING && mCurrentItem != null) {
            play(mCurrentItem);
        }
    }

    @Override
    public void stop(boolean notifyListeners) {
        mCurrentPosition = getCurrentStreamPosition();
        mState = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && mCallback != null) {
            mCallback.onPlaybackStatusChanged(mState);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    @Override
    public void setState(int state) {
        mState = state;
        if (mCallback != null) {
            mCallback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    /**
     * True while a track plays or loads to play.
     */
    @Override
    public boolean isPlaying() {
        return mState == PlaybackStateCompat.STATE_PLAYING || mState == PlaybackStateCompat.STATE_BUFFERING;
    }

    @Override
    public long getCurrentStreamPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : mCurrentPosition;
    }

    @Override
    public void updateLastKnownStreamPosition() {
        mCurrentPosition = getCurrentStreamPosition();
    }

    /**
     * @return the duration of the loaded track in ms, 0 before it is loaded
     */
    @Override
    public long getContentStreamPosition() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * Plays the item from its start, or resumes it when it is the paused current track.
     */
    @Override
    public void play(MediaMetadataCompat item) {
        String mediaId = item.getDescription().getMediaId();
        boolean sameTrack = mediaId != null && mediaId.equals(mCurrentMediaId);
        mCurrentItem = item;
        mCurrentMediaId = mediaId;
        if (sameTrack && mState == PlaybackStateCompat.STATE_PAUSED && mMediaPlayer != null) {
            start();
            return;
        }
        mCurrentPosition = 0;
        mPrepared = false;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(SendRequest.url(item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)));
            mMediaPlayer.prepareAsync();
            setState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            fail("Cannot play " + mediaId + ": " + e);
        }
    }

    @Override
    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        mCurrentPosition = getCurrentStreamPosition();
        setState(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * Seeks now when the track is loaded, else once it is.
     */
    @Override
    public void seekTo(long position) {
        mCurrentPosition = position;
        if (mPrepared) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        mCurrentMediaId = mediaId;
    }

    @Override
    public String getCurrentMediaId() {
        return mCurrentMediaId;
    }

    /**
     * Kept only; the callback picks the next track by the session's repeat mode.
     */
    @Override
    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
    }

    @Override
    public void getRepeatMode() {
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mCurrentPosition > 0) {
            mp.seekTo((int) mCurrentPosition);
        }
        if (mCallback != null) {
            mCallback.onLoadingFinish(mp.getDuration());
        }
        if (mState == PlaybackStateCompat.STATE_BUFFERING) {
            mp.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
            saveHistory(mCurrentItem);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCurrentPosition = mp.getCurrentPosition();
        setState(PlaybackStateCompat.STATE_STOPPED);
        if (mCallback != null) {
            mCallback.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail("MediaPlayer error " + what + " (" + extra + ")");
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mCurrentPosition = mp.getCurrentPosition();
        if (mCallback != null) {
            mCallback.onPlaybackStatusChanged(mState);
        }
    }

    /**
     * Files the track that starts playing as the newest entry of the play history
     * (MusicProvider.getPlayHistory), once per track.
     */
    private void saveHistory(MediaMetadataCompat item) {
        String mediaId = item.getDescription().getMediaId();
        DataSupport.deleteAll(LBeanPlayHistory.class, "mid = ?", mediaId);
        LBeanPlayHistory history = new LBeanPlayHistory();
        history.setId(mediaId);
        history.setName(item.getString(MusicProvider._NAME));
        history.setDescription(item.getString(MusicProvider._SINGER));
        history.setCover(item.getString(MusicProvider._COVER));
        history.setItem(item.getString(MusicProvider._ITEM));
        history.setMv_id(item.getString(MusicProvider._MV_ID));
        history.setPrice(item.getString(MusicProvider._PRICE));
        history.setRelate_id(item.getString(MusicProvider._RELATE_ID));
        history.setStatus(item.getString(MusicProvider._STATUS));
        history.setTime(System.currentTimeMillis());
        history.save();
    }

    private void fail(String error) {
        mPrepared = false;
        if (mCallback != null) {
            mCallback.onError(error);
        }
        setState(PlaybackStateCompat.STATE_ERROR);
    }
}
