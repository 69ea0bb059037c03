/*
 * Fragment counterpart of the music-bar base: once the media browser is set up, it adds a
 * FraPlaybackControls child fragment into the fragment_playback_controls container of the root
 * view. Playback-state and metadata changes first call the show or hide hook, then are passed on
 * to that child.
 */
package com.beltebex.kuyqitv.custom.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.View;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.mvp.view.fragment.FraPlaybackControls;

public abstract class BaseMusicBarMediaFragment extends BaseMediaFragment {

    private FraPlaybackControls fraPlaybackControls;
    private static final String TAG = "BaseMusicBarMediaFragme";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the media browser already exists, and after onCreateView so
        // mRootView is set.
        setupPlaybackControlsFragment();
        hidePlaybackControls();
    }

    private void setupPlaybackControlsFragment() {
        // The container may sit anywhere in the root hierarchy, including inside the content view
        // a subclass supplies.
        View view = mRootView.findViewById(R.id.fragment_playback_controls);
        if (view == null) {
            throw new IllegalStateException("Mising fragmentContainer with id 'fragment_playback_controls'. Cannot continue.");
        }
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_playback_controls);
        // A child fragment already in the container (after re-creation) is kept and used; else a
        // new one is added. commit is asynchronous, so the child attaches after this method
        // returns.
        fraPlaybackControls = (FraPlaybackControls) fragment;
        if (fragment == null) {
            fraPlaybackControls = new FraPlaybackControls();
            fm.beginTransaction()
                    .add(R.id.fragment_playback_controls, fraPlaybackControls)
                    .commit();
        }
    }

    protected boolean shouldShowControls() {
        // Always true here, so the show hook runs on every update and the log branch in
        // onMediaControllerConnected is reached only if a subclass overrides this.
        return true;
    }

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
