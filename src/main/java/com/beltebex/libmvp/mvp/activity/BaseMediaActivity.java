/*
 * Binds an activity to the MusicService media session. onCreate builds a MediaBrowserCompat,
 * onStart connects it, and onStop unregisters the controller callback and then disconnects. Once
 * the browser connects, the session token becomes a MediaControllerCompat, which is attached to
 * the activity and given the callback the subclass supplies. shouldShowControls then picks
 * showPlaybackControls or hidePlaybackControls, and onMediaControllerConnected runs last.
 * Subclasses customise the flow by overriding the callback factory and the show, hide and
 * connected hooks.
 */
package com.beltebex.libmvp.mvp.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.beltebex.libmvp.media.MusicService;

/**
 * activity for browsing media. it connects to the {@link MusicService}
 */
public class BaseMediaActivity extends Activity {
    private static final String TAG = "BaseMediaActivity";
    private MediaBrowserCompat mMediaBrowser;
    public MediaControllerCompat.Callback mMediaControllerCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is built before the browser so that it already exists when onConnected
        // registers it; the default factory returns one that does nothing.
        mMediaControllerCallback = initMediaControllerCallback();
        // Connect a media browser just to get the media session token.
        mMediaBrowser = new MediaBrowserCompat(this,
                new ComponentName(this, MusicService.class), mConnectionCallback, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "开始连接");

        mMediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The controller is only set after a successful connection, so a stop that comes before
        // onConnected finds null and skips unregistering.
        if (MediaControllerCompat.getMediaController(BaseMediaActivity.this) != null) {
            MediaControllerCompat.getMediaController(BaseMediaActivity.this).unregisterCallback(mMediaControllerCallback);
        }
        mMediaBrowser.disconnect();
    }


    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }

    protected void showPlaybackControls() {

    }

    protected void hidePlaybackControls() {

    }

    /**
     * Hook for subclasses; whatever it returns is registered on the controller in connectToSession
     * and removed again in onStop.
     */
    public MediaControllerCompat.Callback initMediaControllerCallback() {
        return new MediaControllerCompat.Callback() {
        };
    }

    public MediaControllerCompat.Callback getmMediaControllerCallback() {
        return mMediaControllerCallback;
    }

    private void connectToSession(MediaSessionCompat.Token token) throws RemoteException {
        MediaControllerCompat mediaController = new MediaControllerCompat(this, token);
        // Attaching the controller to the activity lets shouldShowControls and onStop look it up
        // later through getMediaController.
        MediaControllerCompat.setMediaController(this, mediaController);
        mediaController.registerCallback(mMediaControllerCallback);

        if (shouldShowControls()) {
            showPlaybackControls();
        } else {
            Log.e(TAG, "connectionCallback.onConnected: " +
                    "hiding controls because metadata is null");
            hidePlaybackControls();
        }

        onMediaControllerConnected();
    }

    protected void onMediaControllerConnected() {
        // empty implementation, can be overridden by clients.
    }

    /**
     * True only with a controller, metadata and a playback state whose state is not error, none or
     * stopped; for example, a paused state shows the controls and a stopped one hides them.
     */
    protected boolean shouldShowControls() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(this);
        if (mediaController == null ||
                mediaController.getMetadata() == null ||
                mediaController.getPlaybackState() == null) {
            return false;
        }
        switch (mediaController.getPlaybackState().getState()) {
            case PlaybackStateCompat.STATE_ERROR:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                return false;
            default:
                return true;
        }
    }

    /**
     * A field initialiser runs when the activity is constructed, so this callback is ready before
     * onCreate passes it to the browser.
     */
    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    try {
                        connectToSession(mMediaBrowser.getSessionToken());
                        Log.e(TAG, "连接成功");
                    } catch (RemoteException e) {
                        hidePlaybackControls();
                        Log.e(TAG, "连接失败，" + e.getMessage());
                    }
                }
            };
}
