package com.beltebex.libmvp.media.playback;

import android.support.v4.media.MediaMetadataCompat;

/**
 * Abstraction over the player that MediaSessionCallback and PlaybackManager drive; state values
 * follow PlaybackStateCompat.
 */
public interface Playback {
    /**
     * Start/setup the playback.
     */
    void start();

    /**
     * Stop the playback.
     *
     * @param notifyListeners whether the callback should be notified
     */
    void stop(boolean notifyListeners);

    /**
     * @param state Playback state.
     */
    void setState(int state);

    /**
     * Get the current {@link android.media.session.PlaybackState#getState()}
     */
    int getState();

    /**
     * @return boolean indicating whether the player is connected or not
     */
    boolean isConnected();

    /**
     * @return boolean indicating whether the player is playing or not
     */
    boolean isPlaying();

    /**
     * @return pos if currently playing an item
     */
    long getCurrentStreamPosition();

    /**
     * Set the latest playback position.
     */
    void updateLastKnownStreamPosition();

    /**
     * @return pos which indicating the current playback end position
     */
    long getContentStreamPosition();

    /**
     * Plays the given item.
     *
     * @param item to play
     */
    void play(MediaMetadataCompat item);

    /**
     * Pause the playback.
     */
    void pause();

    /**
     * Seek to the given position.
     *
     * @param position position to seek to
     */
    void seekTo(long position);

    /**
     * @param mediaId to be set as current
     */
    void setCurrentMediaId(String mediaId);

    /**
     * @return mediaId that is currently playing
     */
    String getCurrentMediaId();

    /**
     * @param repeatMode repeat mode
     */
    void setRepeatMode(int repeatMode);

    /**
     * Returns void, so the repeat mode cannot be read through this interface; the session
     * controller holds it instead.
     */
    void getRepeatMode();

    /**
     * @param callback to set
     */
    void setCallback(Callback callback);

    /**
     * Events raised by a Playback implementation back to its owner.
     */
    interface Callback {
        /**
         * On current music completed.
         */
        void onCompletion();

        /**
         * on Playback status changed
         */
        void onPlaybackStatusChanged(int state);

        /**
         * @param error playback error
         */
        void onError(String error);

        /**
         * @param mediaId being currently played
         */
        void setCurrentMediaId(String mediaId);

        //播放加载完成
        void onLoadingFinish(long duration);
    }
}
