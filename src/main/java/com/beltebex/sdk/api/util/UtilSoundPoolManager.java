/*
 * Wraps one shared SoundPool for short sound effects. getInstance lazily creates the manager with
 * a one-stream pool. The load methods return sample IDs that the play methods take, and release
 * tears the pool down and clears the singleton so the next getInstance builds a fresh one. Loading
 * through an AssetFileDescriptor also installs this class as the load-complete listener, which
 * plays each sample as soon as it finishes loading.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.FileDescriptor;

public class UtilSoundPoolManager implements SoundPool.OnLoadCompleteListener {

    private SoundPool mSoundPool;
    private static UtilSoundPoolManager sSoundPoolManager;
    private static int resID;

    public static UtilSoundPoolManager getInstance() {
        if (sSoundPoolManager == null) {
            synchronized (UtilSoundPoolManager.class) {
                if (sSoundPoolManager == null) {
                    sSoundPoolManager = new UtilSoundPoolManager();
                    // With one stream, starting a new sound while another plays makes the pool
                    // stop one of them to stay within the limit.
                    sSoundPoolManager.initSoundPool(1);
                }
            }
        }
        return sSoundPoolManager;
    }

    public void initSoundPool(int maxStreams) {
        // API 21 and above use the builder with game usage and music content; older versions use
        // the legacy constructor on the music stream.
        if (Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder spb = new SoundPool.Builder();
            spb.setMaxStreams(maxStreams);
            AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
            attributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC);
            spb.setAudioAttributes(attributesBuilder.build());
            mSoundPool = spb.build();
        } else {
            mSoundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 5);
        }
    }

    public int load(AssetFileDescriptor afd, int priority) {
        // The listener stays on the pool once set, so later loads through the other overloads also
        // play automatically when they complete.
        mSoundPool.setOnLoadCompleteListener(this);
        resID = mSoundPool.load(afd, priority);
        return resID;
    }

    public int load(String path, int priority) {
        return mSoundPool.load(path, priority);
    }

    public int load(Context context, int resId, int priority) {
        return mSoundPool.load(context, resId, priority);
    }

    public int load(FileDescriptor fd, long offset, long length, int priority) {
        return mSoundPool.load(fd, offset, length, priority);
    }

    public void play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        mSoundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public void play(int soundID) {
        //循环次数为0，只播放一次。-1表示循环播放
        mSoundPool.play(soundID, 1, 1, 0, 0, 1);
    }

    public void release() {
        mSoundPool.release();
        // After release, any reference still held to the old manager has no pool, so callers must
        // fetch a new one from getInstance.
        mSoundPool = null;
        sSoundPoolManager = null;
    }

    /**
     * 资源文件加载完毕回调该方法
     *
     * @param soundPool SoundPool对象
     * @param sampleId  通过load加载资源文件返回的ID，对应soundPool.load()的返回值
     * @param status    status为0表示加载成功
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        //循环次数为0，只播放一次。-1表示循环播放
        if (status == 0) {
            mSoundPool.play(sampleId, 1, 1, 0, 0, 1);
        }
    }

}
