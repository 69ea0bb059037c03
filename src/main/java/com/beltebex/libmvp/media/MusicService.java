/*
 * Runs media playback as a browsable service: onCreate builds a MusicProvider, a LocalPlayback, a
 * QueueManager and a PlaybackManager around one MediaSessionCompat, whose MediaSessionCallback
 * turns transport controls into playback calls. QueueManager listener callbacks push metadata and
 * queue changes into the session. PlaybackManager reports back through the PlaybackServiceCallback
 * methods here, which switch the session's active flag and arm or cancel a delayed self-stop.
 * onLoadChildren serves browse requests by dispatching on the "type" option to MusicProvider and
 * answering asynchronously. Every start command and every playback stop re-arms a 30-second timer
 * that stops the service unless the player is still playing.
 */
package com.beltebex.libmvp.media;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.google.android.gms.cast.framework.CastContext;
import com.beltebex.libmvp.bean.BeanMediaQueue;
import com.beltebex.libmvp.bean.BeanMediaQueueItem;
import com.beltebex.libmvp.media.playback.MediaSessionCallback;
import com.beltebex.libmvp.receiver.RemoteControlReceiver;
import com.beltebex.libmvp.util.UtilRandomSong;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import lib.base.utils.UtilLog;

/**
 * 1.必须根据onStartCommand()返回的标示来改变
 * -START_STICKY如果Service进程被Kill掉，会保留Service的状态为开始状态，但不保留递送的Intent对象
 * -START_NOT_STICKY 如果Service进程被Kill掉，不会重启，知道有新的intent
 * -START_REDELIVER_INTENT 如果Service进程被kill掉，会重启，并重新传递异常状态时的intent
 */
/*
本类为音频播放相关代码：播放、停止、下一首、上一首
 */
//MediaBrowserServiceCompat:播放的Service
public class MusicService extends MediaBrowserServiceCompat implements PlaybackManager.PlaybackServiceCallback {
    /**
     * An intent with this action is read as a command named by the CMD_NAME extra; intents with
     * any other action are handed to MediaButtonReceiver in onStartCommand.
     */
    public static final String ACTION_CMD = "com.beltebex.libmvp.media.ACTION_CMD";
    public static final String CMD_NAME = "CMD_NAME";//指令名称
    public static final String CMD_PAUSE = "CMD_PAUSE";//暂停
    public final static String CMD_STOP_CASTING = "CMD_STOP_CASTING";//停止投射
    /**
     * onGetRoot returns this same root id to every client.
     */
    public static final String MEDIA_ID_ROOT = "__ROOT__";
    /**
     * Only the pre-21 broadcast receiver registered in onCreate listens for this action.
     */
    public static final String REMOTE_CONTROL_BUTTON_ACTION = "com.beltebex.libmvp.media.action.remoteControlButtonAction";
    private static final String TAG = "MusicService";
    /**
     * Milliseconds, so the service tries to stop itself 30 seconds after the last arm of the
     * timer.
     */
    private static final int STOP_DELAY = 30000;
    /**
     * Built with the service itself but holds it only weakly; see DelayedStopHandler.
     */
    private final DelayedStopHandler mDelayedStopHandler = new DelayedStopHandler(this);
    private PlaybackManager mPlaybackManager;
    private MediaSessionCompat mSession;
    private QueueManager mQueueManager;
    private MusicProvider mMusicProvider;
    private BroadcastReceiver remoteButtonReceiver;
    /**
     * The same player instance is shared by PlaybackManager and MediaSessionCallback, so both
     * drive one player.
     */
    private LocalPlayback playback;

    public MusicService() {
    }

/*
服务启动时执行的
 */
    @Override
    public void onCreate() {
        super.onCreate();
        UtilLog.e("MusicService--onCreate");

        // Provider and player are created first because QueueManager and PlaybackManager below
        // take them as constructor arguments.
        mMusicProvider = new MusicProvider();
        playback = new LocalPlayback(this);
        //创建音乐队列
        mQueueManager = new QueueManager(mMusicProvider, new QueueManager.MetadataUpdateListener() {
            // These callbacks use mSession and mPlaybackManager, which are only assigned further
            // down, so QueueManager must not call back before onCreate finishes.
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                UtilLog.e("onMetadataChanged");
                mSession.setMetadata(metadata);
            }

            @Override
            public void onMetadataRetrieveError() {
                UtilLog.e("onMetadataRetrieveError");
                // A non-null error string, even the empty one, makes updatePlaybackState publish
                // STATE_ERROR with an empty message.
                mPlaybackManager.updatePlaybackState("");
            }

            @Override
            public void onCurrentQueueIndexUpdated(int queueIndex) {
                UtilLog.e("onCurrentQueueIndexUpdated");
                // A new current index means a new track, so playback of it starts at once.
                mPlaybackManager.handlePlayRequest();
            }

            @Override
            public void onQueueUpdated(BeanMediaQueue beanMediaQueue) {
                //1.音乐播放列表修改
                UtilLog.e("onQueueUpdated");
                // The session queue is rebuilt from the bean list on every update; a queue item
                // without a title logs "null".
                List<MediaSessionCompat.QueueItem> queueItemList = QueueHelper.extractQueueItem(beanMediaQueue.getBeanMediaQueueItemList());
                for (MediaSessionCompat.QueueItem queueItem : queueItemList) {
                    UtilLog.e(String.valueOf(queueItem.getDescription().getTitle()));
                    UtilLog.e(queueItem.getDescription().toString());
                }
                // The whole session queue is replaced, not merged.
                mSession.setQueue(queueItemList);
                mSession.setQueueTitle(beanMediaQueue.getQueueTitle());
                // The random order has to cover the new queue, not the one random mode began with.
                if (mSession.getController().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_GROUP) {
                    UtilRandomSong.getInstance().setMax(queueItemList.size());
                }
            }
        });
        //创建媒体会话

        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the platform routes media buttons to the session itself, so no receiver
            // component is passed.
            mSession = new MediaSessionCompat(this, MusicService.class.getSimpleName());
        } else {
            // Before API 21 the session is given RemoteControlReceiver as its media-button
            // component.
            ComponentName componentName = new ComponentName(this.getPackageName(), RemoteControlReceiver.class.getName());
            mSession = new MediaSessionCompat(this, MusicService.class.getSimpleName(), componentName, null);
            // Turns a broadcast with an int "keyCode" extra into an ACTION_DOWN KeyEvent
            // dispatched through the session controller, so it reaches the session callback; a
            // missing extra gives keyCode -1.
            remoteButtonReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //对应的值就是KeyEvent.KEYCODE_MEDIA_NEXT 这些的值
                    int keyCode = intent.getIntExtra("keyCode", -1);
                    mSession.getController().dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            break;

                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(REMOTE_CONTROL_BUTTON_ACTION);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            // Registered only below API 21; onDestroy unregisters it under the same version check.
            registerReceiver(remoteButtonReceiver, intentFilter);
        }

        // Publishing the token is what lets MediaBrowserCompat clients connect to this session.
        setSessionToken(mSession.getSessionToken());//MediaBrowserServiceCompat 的Token，Token的目的应该就是为了标识
        //创建播放管理器
        mPlaybackManager = new PlaybackManager(this, mSession, this, getResources(), mMusicProvider, mQueueManager, playback);

        // Default mode; onQueueUpdated resizes the random order only when the mode is
        // REPEAT_MODE_GROUP.
        mSession.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);//重复播放列表

        MediaSessionCallback mediaSessionCallback = new MediaSessionCallback(mSession, playback, mPlaybackManager, mQueueManager);
        mSession.setCallback(mediaSessionCallback);
        // Without these flags the session would not receive media-button and transport-control
        // events on older platforms.
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // 创建一个PendingIntent（延迟Intent），并绑定到SessionActivity
        // 到播放Activity的Intent
        Context context = getApplicationContext();
        Intent intent = new Intent("com.zipplin.kuyqi.action");
        // Request code 99 with FLAG_UPDATE_CURRENT means a later call with an equal intent updates
        // the same PendingIntent instead of making a new one.
        PendingIntent pi = PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        mSession.setSessionActivity(pi);
        // A null error publishes the player's own state, with an unknown position until the player
        // is connected.
        mPlaybackManager.updatePlaybackState(null);
    }


    /**
     * 5.0以下不能直接绑定mSession，针对不同的系统版本调用
     * MediaButtonReceiver mMediaButtonReceiver: 用于接收前台所有音频播放控制指令
     * MediaSessionCallback  mMediaSessionCallback: 用于处理后台自身的音频播放控制指令
     */
/*
执行对应功能的地方
 */
    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // After a START_STICKY restart the system delivers a null intent; then only the stop timer
        // is re-armed.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra(CMD_NAME);
            if (ACTION_CMD.equals(action)) {
                if (CMD_PAUSE.equals(command)) {
                    mPlaybackManager.handlePauseRequest();
                } else if (CMD_STOP_CASTING.equals(command)) {
                    // Passing true also stops casting on the receiver; other command names under
                    // ACTION_CMD do nothing.
                    CastContext.getSharedInstance(this).getSessionManager().
                            endCurrentSession(true);
                }
            } else {
                // Any intent without ACTION_CMD is treated as a media-button intent and its
                // KeyEvent is forwarded to the session.
                MediaButtonReceiver.handleIntent(mSession, startIntent);
            }
        }
/*
播放停止验证
停止STOP_DELAY毫秒后停止
 */
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Clearing first keeps a single pending stop: a start at time t schedules one check at
        // t+30s, and onPlaybackStart cancels it.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
        return START_STICKY;
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid,
                                 @Nullable Bundle rootHints) {
        // No check on the caller's package or uid is made, and the root carries no extras.
        return new BrowserRoot(MEDIA_ID_ROOT, null);
    }

    /**
     * Browsing is served only by the overload with an options bundle below, so clients need to
     * subscribe with options.
     */
    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result, @NonNull final Bundle options) {
        // Detaching lets the result be sent later from the provider callback instead of on return.
        result.detach();
        // A type matching none of the branches below starts no provider request.
        final String type = options.getString("type");
        MusicProviderListener musicProviderListener = new MusicProviderListener() {
            @Override
            public void onMusicProviderSuccess(List<BeanMediaQueueItem> beanMediaQueueItemList, Bundle extras) {
                /*父类会根据result的值来过滤，不将结果直接返回给界面*/
                List<MediaMetadataCompat> mediaMetadataCompatList = QueueHelper.extractMediaMetadataCompat(beanMediaQueueItemList);
                List<MediaBrowserCompat.MediaItem> mediaItemList = new ArrayList<>();
                for (MediaMetadataCompat metadata : mediaMetadataCompatList) {
                    mediaItemList.add(QueueHelper.createMediaItem(metadata));
                }
                result.sendResult(mediaItemList);
                // Success flag, name and description are written into the subscriber's options
                // bundle, which is then passed on to the superclass call.
                options.putBoolean("isSuccess", true);

                /*更新标题*/
                options.putString("name", extras.getString("name"));
                options.putString("description", extras.getString("description"));
                MusicService.super.onLoadChildren(parentId, result, options);
            }


            @Override
            public void onMusicProviderError(int requestCode, int state, Object errorMsg) {
                //需要发送给界面获取
                result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
                options.putBoolean("isSuccess", false);
                options.putInt("requestCode", requestCode);
                options.putInt("state", state);
                // errorMsg has to be non-null here because toString is called on it.
                options.putString("errorMsg", errorMsg.toString());
                MusicService.super.onLoadChildren(parentId, result, options);
            }
        };

        if ("defaultMediaList".equals(type)) {
            final String id = options.getString("id");
            // Bundle.getInt gives 0 when "item" is absent.
            final int item = options.getInt("item");
            mMusicProvider.getDefaultMediaList(getApplicationContext(), id, item, musicProviderListener);
        } else if ("hotMusicList".equals(type)) {
            mMusicProvider.getHotMusicList(getApplicationContext(), musicProviderListener);
        } else if ("musicStation".equals(type)) {
            String id = options.getString("id");
            mMusicProvider.getMusicStationList(getApplicationContext(), id, musicProviderListener);
        } else if ("playHistory".equals(type)) {
            mMusicProvider.getPlayHistory(musicProviderListener);
        } else if ("collectionSong".equals(type) || "collectionMusicStation".equals(type)) {
            // Both collection types share one provider call, which receives the type to tell them
            // apart.
            mMusicProvider.getCollection(getApplicationContext(), type, musicProviderListener);
        }

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Ends the started state when the app's task is removed; the service is destroyed once no
        // client stays bound.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Stopping calls onPlaybackStop, which re-arms the stop timer, so the timer is cleared
        // only after it; the state update also needs the session before release.
        mPlaybackManager.handleStopRequest(null);
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        mSession.release();
        if (Build.VERSION.SDK_INT < 21) {
            // Mirrors the registration condition in onCreate.
            unregisterReceiver(remoteButtonReceiver);
        }
    }

    /**
     * PlaybackManager.PlaybackServiceCallback Override method
     */
    @Override
    public void onPlaybackStart() {
        // An active session receives media buttons; startService keeps the service started while
        // playing so unbinding clients do not end it, and the stop timer is cancelled.
        mSession.setActive(true);
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        startService(new Intent(getApplicationContext(), MusicService.class));
    }

    @Override
    public void onPlaybackStop() {
        mSession.setActive(false);
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // An inactive player gets the 30-second countdown before the service stops itself.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, STOP_DELAY);
        //退出前台状态并移除通知
        stopForeground(true);
    }

    @Override
    public void onNotificationRequired() {
    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat newState) {
        //更新播放状态，用于MediaController更新UI
        UtilLog.e("onPlaybackStateUpdated");
        mSession.setPlaybackState(newState);
    }

    @Override
    public void onDurationUpdate(long duration) {
        UtilLog.e("onDurationUpdate");
        // The current session metadata is copied with the new duration; this needs session
        // metadata and a current queue item to exist.
        MediaMetadataCompat oldMediaMetadataCompat = mSession.getController().getMetadata();

        MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder(oldMediaMetadataCompat)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build();

        // Storing the copy in the queue item keeps the duration when that item's metadata is read
        // again.
        mQueueManager.getCurrentMusic().setMediaMetadataCompat(mediaMetadataCompat);
        mSession.setMetadata(mediaMetadataCompat);
    }


    /**
     * Static with a weak reference so a pending delayed message does not keep the service object
     * reachable.
     */
    private static class DelayedStopHandler extends Handler {
        private final WeakReference<MusicService> mWeakReference;

        private DelayedStopHandler(MusicService service) {
            mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicService service = mWeakReference.get();
            // Nothing happens if the service is already gone or has no player.
            if (service != null && service.mPlaybackManager.getPlayback() != null) {


                // A playing player cancels this stop; the timer is not re-armed here but on the
                // next stop or start command.
                if (service.mPlaybackManager.getPlayback().isPlaying()) {
                    UtilLog.d("Ignoring delayed stop since the media player is in use.");
                    return;
                }
                UtilLog.d("Stopping service with delay handler.");
                service.stopSelf();
            }
        }
    }
}
