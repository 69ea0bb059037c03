/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, 2.x API, not served
 * by any registry): the one android.media.MediaPlayer that plays a video, and the player view it
 * plays for. Opening a video releases the one before.
 */
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.IOException;

public class GSYVideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private MediaPlayer mediaPlayer;
    private GSYVideoPlayer listener;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** The player of the open video, or null. */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** The view the open video plays for, or null. */
    public GSYVideoPlayer listener() {
        return listener;
    }

    /**
     * Opens url for the view, which hears when it is prepared, buffers, ends or fails. A view that
     * played before is set back to its first look.
     *
     * @throws IOException when url cannot be opened
     */
    public MediaPlayer prepare(GSYVideoPlayer view, String url) throws IOException {
        GSYVideoPlayer previous = listener;
        releaseMediaPlayer();
        if (previous != null && previous != view) {
            previous.onCompletion();
        }
        listener = view;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
        return mediaPlayer;
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        listener = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == mediaPlayer) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer) {
            listener.onAutoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == mediaPlayer) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer) {
            listener.onError(what, extra);
        }
        return true;
    }
}
