/*
 * Activity base that keeps a playback-controls fragment in step with the media session. onStart
 * finds the FraPlaybackControls declared in the layout and hides the controls. Each metadata or
 * playback-state change, and the controller connection, re-evaluates shouldShowControls to call
 * the show or hide hook, then passes the update on to that fragment.
 */
package com.beltebex.kuyqitv.custom.base;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraPlaybackControls;

/**
 * 导航栏音乐播放控制的时候
 */

public abstract class BaseMusicBarMediaActivity extends BaseMediaActivity {
    private FraPlaybackControls fraPlaybackControls;
    private static final String TAG = "BaseMusicBarMediaActivi";

    @Override
    protected void onStart() {
        super.onStart();
        // The layout must declare this fragment under fragment_playback_controls, otherwise
        // onStart throws and the activity cannot start.
        fraPlaybackControls = (FraPlaybackControls) getFragmentManager().findFragmentById(R.id.fragment_playback_controls);
        if (fraPlaybackControls == null) {
            throw new IllegalStateException("Mising fragment with id 'fragment_playback_controls'. Cannot continue.");
        }
        hidePlaybackControls();
    }


    @Override
    protected void onMediaBrowserDisConnection() {
        super.onMediaBrowserDisConnection();
        fraPlaybackControls.clearData();
    }

    /**
     * True only when a controller, its metadata and its playback state all exist and the state is
     * not error, none or stopped; a paused or buffering session, for example, still shows the
     * controls.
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
     * Empty hooks here; subclasses decide what showing or hiding the controls means.
     */
    protected void showPlaybackControls() {
    }

    protected void hidePlaybackControls() {
    }

    @Override
    public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
        super.onPlaybackStateChanged(state);
        if (shouldShowControls()) {
            showPlaybackControls();
        } else {
            hidePlaybackControls();
        }
        // The controls fragment gets the new state after the show or hide decision, whichever way
        // it went.
        fraPlaybackControls.onPlaybackStateChanged(state);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        super.onMetadataChanged(metadata);
        if (shouldShowControls()) {
            showPlaybackControls();
        } else {
            hidePlaybackControls();
        }
        fraPlaybackControls.onMetadataChanged(metadata);
    }


    @Override
    protected void onMediaControllerConnected() {
        super.onMediaControllerConnected();
        if (shouldShowControls()) {
            showPlaybackControls();
        } else {
            Log.e(TAG, "connectionCallback.onConnected: " +
                    "hiding controls because metadata is null");
        }
        if (fraPlaybackControls != null) {
            fraPlaybackControls.onConnected();
        }
    }
}
