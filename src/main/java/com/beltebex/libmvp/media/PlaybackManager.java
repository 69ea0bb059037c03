/*
 * Coordinates one Playback with the queue and the media session: play, pause and stop requests
 * drive the player, tell the owning service through PlaybackServiceCallback, and publish a
 * PlaybackStateCompat. handlePlayRequest plays the current queue item directly when its metadata
 * holds both a media URI and an icon URI; otherwise it first fetches them through PreAudioUrl and
 * plays on the asynchronous answer. updatePlaybackState builds the state from the player's state
 * and position, the allowed actions and the active queue id, and hands it to the service callback.
 */
package com.beltebex.libmvp.media;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.beltebex.libmvp.bean.BeanAudioUrl;
import com.beltebex.libmvp.bean.BeanMediaQueueItem;
import com.beltebex.libmvp.media.playback.Playback;
import com.beltebex.libmvp.media.playback.PlaybackCallback;
import com.beltebex.libmvp.mvp.modules.model.ModAudioUrl;
import com.beltebex.libmvp.mvp.presenter.PreAudioUrl;

public class PlaybackManager {
    private Context context;
    private MediaSessionCompat mediaSessionCompat;
    private PlaybackServiceCallback mServiceCallback;
    private Resources mResources;
    private MusicProvider mMusicProvider;
    private QueueManager mQueueManager;
    private Playback mPlayback;

    public PlaybackManager(Context context, MediaSessionCompat mediaSessionCompat, PlaybackServiceCallback mServiceCallback, Resources mResources, MusicProvider mMusicProvider, QueueManager mQueueManager, Playback mPlayback) {
        this.context = context;
        this.mMusicProvider = mMusicProvider;
        this.mediaSessionCompat = mediaSessionCompat;
        this.mServiceCallback = mServiceCallback;
        this.mResources = mResources;
        this.mQueueManager = mQueueManager;
        this.mPlayback = mPlayback;
        // The player reports its events to a PlaybackCallback bound to this manager, replacing any
        // callback it had.
        this.mPlayback.setCallback(new PlaybackCallback(this));
    }

    public MediaSessionCompat getMediaSessionCompat() {
        return mediaSessionCompat;
    }

    public Playback getPlayback() {
        return mPlayback;
    }

    public QueueManager getmQueueManager() {
        return mQueueManager;
    }

    public PlaybackServiceCallback getmServiceCallback() {
        return mServiceCallback;
    }

    public MusicProvider getmMusicProvider() {
        return mMusicProvider;
    }

    /**
     * 播放的总开关
     */
    public void handlePlayRequest() {
        // The queue must have a current item here; updatePlaybackState, by contrast, checks it for
        // null.
        BeanMediaQueueItem currentItem = mQueueManager.getCurrentMusic();
        MediaMetadataCompat currentMusic = currentItem.getMediaMetadataCompat();
        // Either URI missing triggers the fetch; for example, a present media URI with a null icon
        // URI still fetches both.
        if (currentMusic.getDescription().getMediaUri() == null || currentMusic.getDescription().getIconUri() == null) {
            // A new presenter is made per request, so several answers can be in flight; each is
            // matched to its track by currentItem identity.
            PreAudioUrl preAudioUrl = new PreAudioUrl(this.context);
            preAudioUrl.setListener(new ModAudioUrl.ViewAudioUrl() {
                @Override
                public void onAudioUrlSuccess(int requestCode, Object object) {
                    /*将MediaUri赋值给当前的MediaMetadataCompat，然后设置MediaMetadataCompat*/
                    BeanAudioUrl beanAudioUrl = (BeanAudioUrl) object;
                    String source = beanAudioUrl.getAuditionUrl();
                    String icon = beanAudioUrl.getCover();
                    // The fetched cover and audition URL overwrite the existing art and media URI
                    // on a copy of the metadata. The copy is stored back into the track's queue
                    // item and, while that track is still the current one, pushed to the session
                    // before play; a track chosen meanwhile plays on its own answer.
                    MediaMetadataCompat mediaMetadataCompat =
                            new MediaMetadataCompat.Builder(currentMusic)
                                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, icon)
                                    .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, source)
                                    .build();
                    currentItem.setMediaMetadataCompat(mediaMetadataCompat);
                    if (currentItem != mQueueManager.getCurrentMusic()) {
                        return;
                    }
                    // Goes through QueueManager's listener, which in MusicService sets the session
                    // metadata.
                    mQueueManager.getmListener().onMetadataChanged(mediaMetadataCompat);

                    // The service is told first so the session is active and the stop timer
                    // cancelled before the player starts.
                    mServiceCallback.onPlaybackStart();
                    mPlayback.play(mediaMetadataCompat);
                }

                @Override
                public void onAudioUrlError(int requestCode, int state, Object object) {
                    // No URL, no audio: playback stops with the error, unless another track was
                    // chosen meanwhile.
                    if (currentItem == mQueueManager.getCurrentMusic()) {
                        handleStopRequest("No audio for " + currentMusic.getDescription().getMediaId() + ": " + object);
                    }
                }
            });
            // The audio URL request is keyed by the item, media id and status strings stored in
            // the metadata.
            String itemId = currentMusic.getString(MusicProvider._ITEM);
            String id = currentMusic.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            String status = currentMusic.getString(MusicProvider._STATUS);
            preAudioUrl.callAudioUrl(itemId, id, status);

        } else {
            mServiceCallback.onPlaybackStart();
            mPlayback.play(currentMusic);
        }
    }

    /**
     * 暂停
     */
    public void handlePauseRequest() {
        /*验证是否正在播放中，播放中才可以暂停*/
        if (mPlayback.isPlaying()) {
            mPlayback.pause();
            // Only a real pause tells the service to stop, which deactivates the session and arms
            // its delayed stop.
            mServiceCallback.onPlaybackStop();
        }

    }

    /**
     * 完全停止播放
     */
    public void handleStopRequest(String withError) {
        mPlayback.stop(true);
        mServiceCallback.onPlaybackStop();
        // A null withError publishes the player's state; any non-null text publishes STATE_ERROR
        // instead.
        updatePlaybackState(withError);

    }


    /*更新播放状态，用于前台UI元素更新*/
    public void updatePlaybackState(String error) {
        // Stays unknown unless the player reports being connected.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (mPlayback != null && mPlayback.isConnected()) {
            position = mPlayback.getCurrentStreamPosition();
        }
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());
        int state = mPlayback.getState();
        // If there is an error message, send it to the playback state:
        if (error != null) {
            // Error states are really only supposed to be used for errors that cause playback to
            // stop unexpectedly and persist until the user takes action to fix it.
            stateBuilder.setErrorMessage(error);
            // For example, the empty string from a metadata retrieve error still lands here and
            // gives STATE_ERROR with an empty message.
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // Speed 1.0 and an elapsedRealtime timestamp let controllers extrapolate the position
        // while playing.
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());
        // Set the activeQueueItemId if the current queue item is available.
        if (mQueueManager.getCurrentMusic() != null) {
            MediaSessionCompat.QueueItem currentMusic = mQueueManager.getCurrentMusic().getQueueItem();
            if (currentMusic != null) {
                stateBuilder.setActiveQueueItemId(currentMusic.getQueueId());
            }
        }
        mServiceCallback.onPlaybackStateUpdated(stateBuilder.build());

        if (state == PlaybackStateCompat.STATE_PLAYING ||
                state == PlaybackStateCompat.STATE_PAUSED) {
            // A notification is requested only for playing or paused states, not for stopped or
            // error.
            mServiceCallback.onNotificationRequired();
        }
    }

    /*本地过滤播放的Intent指令*/
    private long getAvailableActions() {
        // Five actions are always offered; one of PAUSE or PLAY is added, so a playing player
        // gives these five plus ACTION_PAUSE.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE |
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        /*当前播放状态*/
        if (mPlayback.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    /**
     * Implemented by MusicService, which turns these events into session and service-lifecycle
     * changes.
     */
    public interface PlaybackServiceCallback {
        //播放开始，服务应该为可打开状态
        void onPlaybackStart();

        //播放暂停，服务应该为不可打开状态
        void onPlaybackStop();

        //为 MediaStyle notification 更新通知，播放或暂停时被使用
        void onNotificationRequired();

        //更新MediaSessionCompat的MediaMetadataCompat中的duration
        void onDurationUpdate(long duration);

        /**
         * 向前台更新当前的播放状态
         */
        void onPlaybackStateUpdated(PlaybackStateCompat newState);
    }
}
