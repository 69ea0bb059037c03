/*
 * Connects a fragment to MusicService through a MediaBrowserCompat and relays the session's
 * controller callbacks to overridable hooks. The browser is created in onActivityCreated,
 * connected in onStart and disconnected in onStop. When it connects, connectToSession builds a
 * MediaControllerCompat from the session token, stores it on the host activity, registers
 * mMediaControllerCallback and then calls onMediaControllerConnected. The transport helpers
 * nextMedia, prevMedia and control read the controller back from the activity, so they work only
 * after that connection.
 */
package com.beltebex.kuyqitv.custom.base;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.beltebex.libmvp.media.MusicService;

import java.util.List;

public abstract class BaseMediaFragment extends BaseStateFragment {

    private MediaBrowserCompat mMediaBrowser;
    private MediaControllerCompat mMediaController;
    private static final String TAG = BaseMediaFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here because it needs the activity; onStart relies on it existing, which holds
        // since onActivityCreated precedes onStart in the fragment lifecycle.
        mMediaBrowser = new MediaBrowserCompat(getActivity(),
                new ComponentName(getActivity(), MusicService.class), mConnectionCallback, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The controller this fragment registered on, null if the browser never connected; the
        // callback is unregistered before disconnecting so no session updates reach a stopped
        // fragment.
        MediaControllerCompat controllerCompat = mMediaController;
        if (controllerCompat != null) {
            controllerCompat.unregisterCallback(mMediaControllerCallback);
        }
        mMediaBrowser.disconnect();
    }

    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }

    /**
     * Each override forwards to the matching public method of this fragment, which subclasses
     * override instead of replacing this callback.
     */
    public MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
            BaseMediaFragment.this.onPlaybackStateChanged(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            BaseMediaFragment.this.onMetadataChanged(metadata);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            super.onQueueChanged(queue);

            BaseMediaFragment.this.onQueueChanged(queue);
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            super.onQueueTitleChanged(title);
            BaseMediaFragment.this.onQueueTitleChanged(title);
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
            BaseMediaFragment.this.onSessionEvent(event, extras);
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            super.onRepeatModeChanged(repeatMode);
            BaseMediaFragment.this.onRepeatModeChanged(repeatMode);
            Log.e("ActPlayback", "基本界面=" + repeatMode);
        }
    };
    /**
     * If building the controller throws RemoteException it is swallowed, leaving no controller set
     * and onMediaControllerConnected uncalled.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    try {
                        connectToSession(mMediaBrowser.getSessionToken());
                    } catch (RemoteException ignored) {
                    }
                }
            };

    public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {

    }

    public void onMetadataChanged(MediaMetadataCompat metadata) {

    }

    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {

    }

    public void onQueueTitleChanged(CharSequence title) {
    }

    public void onSessionEvent(String event, Bundle extras) {
    }

    public void onRepeatModeChanged(int repeatMode) {
    }


    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(getActivity(), token);
        mMediaController = mediaController;
        // Storing it on the activity shares one controller among all fragments of that activity;
        // the most recent connection replaces the previous one.
        MediaControllerCompat.setMediaController(getActivity(), mediaController);
        mediaController.registerCallback(mMediaControllerCallback);
        // Called last so subclasses see the controller already set and the callback registered.
        onMediaControllerConnected();
    }

    protected void onMediaControllerConnected() {
    }


    public void nextMedia() {
        // Assumes connectToSession has already stored a controller on the activity.
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        controls.skipToNext();
    }

    public void prevMedia() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        controls.skipToPrevious();
    }

    /**
     * 点击暂停或者播放
     */
    public void control() {
        // Reads the state fresh on each call; a null state means nothing has been reported yet, so
        // the call does nothing.
        PlaybackStateCompat state = MediaControllerCompat.getMediaController(getActivity()).getPlaybackState();
        Log.e(TAG, "state=" + state);
        if (state == null) return;
        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(getActivity()).getTransportControls();
        // Paused or stopped requests play and calls onMediaPlay; playing or buffering requests
        // pause and calls onMediaPause; any other state, such as none or error, is left alone. The
        // hooks run as soon as the request is sent, not when the session confirms it.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
                controls.play();
                //播放
                onMediaPlay();
                break;
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
                controls.pause();
                //暂停
                onMediaPause();
                break;
        }
    }

    /**
     * 暂停了
     */
    public void onMediaPause() {

    }

    /**
     * 播放了
     */
    public void onMediaPlay() {

    }
}
