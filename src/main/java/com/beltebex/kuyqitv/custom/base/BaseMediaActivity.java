/*
 * Activity base for screens tied to the music service's media session. It wraps the base context
 * in the user's language before anything reads resources and paints the window with
 * BackgroundDrawable. initMediaControllerCallback forwards playback state and metadata changes to
 * overridable hooks and reports a destroyed session through onMediaBrowserDisConnection; all hooks
 * do nothing unless a subclass overrides them.
 */
package com.beltebex.kuyqitv.custom.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.beltebex.kuyqitv.custom.widget.BackgroundDrawable;

/**
 * 连接MusicService的Activity基类：在libmvp的BaseMediaActivity上加上语言、背景，
 * 并把媒体控制器的回调转给子类
 */
public abstract class BaseMediaActivity extends com.beltebex.libmvp.mvp.activity.BaseMediaActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before super, makes every resource lookup of the activity use the chosen
        // locale.
        super.attachBaseContext(LanguageContextWrapper.wraps(newBase));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the window already exists.
        getWindow().setBackgroundDrawable(new BackgroundDrawable(this));
    }

    @Override
    public MediaControllerCompat.Callback initMediaControllerCallback() {
        // Each call returns a new callback that holds this activity.
        return new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                BaseMediaActivity.this.onPlaybackStateChanged(state);
            }

            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                BaseMediaActivity.this.onMetadataChanged(metadata);
            }

            @Override
            public void onSessionDestroyed() {
                onMediaBrowserDisConnection();
            }
        };
    }

    /**
     * The music service's session is gone; what it showed no longer holds.
     */
    protected void onMediaBrowserDisConnection() {
    }

    public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
    }

    public void onMetadataChanged(MediaMetadataCompat metadata) {
    }
}
