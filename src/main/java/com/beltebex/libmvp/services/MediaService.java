/*
 * Runs as an Android service that, when created, sets up a MediaPlayer on the music stream and
 * registers RemoteControlReceiver with the AudioManager so that it receives media button events.
 * It also defines int codes for play modes and playback states, and it implements the
 * ModAudioUrl.ViewAudioUrl callbacks. Binding returns null, so the service can only be started.
 */
package com.beltebex.libmvp.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.beltebex.libmvp.mvp.modules.model.ModAudioUrl;
import com.beltebex.libmvp.mvp.presenter.PreAudioUrl;
import com.beltebex.libmvp.receiver.RemoteControlReceiver;

public class MediaService extends Service implements ModAudioUrl.ViewAudioUrl{
    private  MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private PreAudioUrl preAudioUrl;

    /**
     * Play-mode codes are plain ints from 1 to 3 rather than an enum, so any int can be passed
     * where a mode is expected.
     */
    public static class Mode{

        /**
         * 顺序播放
         */
        public static final int ORDER_PLAY = 1;

        /**
         * 随机播放
         */
        public static final int RANDOM_PLAY = 2;

        /**
         * 单曲循环
         */
        public static final int SINGLE_LOOP_PLAY = 3;
    }
    
    /**
     * Playback-state codes run from 1 for stopped to 5 for playing.
     */
    public static class State{
        
        /**
         * 停止
         */
        public static final int MUSIC_STOP = 1;
        
        /**
         * 连接中
         */
        public static final int MUSIC_CONNECTION = 2;
        
        /**
         * 准备中
         */
        public static final int MUSIC_PREPARE = 3;
        
        /**
         * 暂停播放
         */
        public static final int MUSIC_PAUSE = 4;
        
        /**
         * 播放中
         */
        public static final int MUSIC_PLAYING = 5;
    }

    public MediaService(){}

    @Override
    public void onCreate() {
        super.onCreate();
        // initMedia runs once for each creation of the service, so the player and the media-button
        // registration are set up again if the service is recreated.
        initMedia();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null binder means clients cannot bind to this service. It works only through
        // startService.
        return null;
    }

    private void initMedia() {
        mMediaPlayer = new MediaPlayer();
        // The stream type has to be set before the player is prepared, which is why it is set
        // straight after construction.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The component is built from the app's own package name and the receiver's class name, so
        // media button events are delivered to RemoteControlReceiver inside this app.
        ComponentName componentName = new ComponentName(getApplicationContext().getPackageName(), RemoteControlReceiver.class.getName());
        mAudioManager.registerMediaButtonEventReceiver(componentName);
    }

    @Override
    public void onAudioUrlSuccess(int requestCode, Object object) {

    }

    @Override
    public void onAudioUrlError(int requestCode, int errorCode, Object object) {

    }
}
