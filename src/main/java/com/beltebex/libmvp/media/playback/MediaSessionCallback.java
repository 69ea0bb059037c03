/*
 * Turns media session commands into calls on the QueueManager, the Playback and the
 * PlaybackManager. Queue selection goes through QueueManager, and starting, pausing and stopping
 * go through the manager's handle methods, except onPlay, which starts the Playback directly. The
 * session's repeat mode doubles as the play-order setting: REPEAT_MODE_GROUP means random order,
 * served by a shared UtilRandomSong that is created when that mode is chosen and read by the skip
 * handlers. The CUSTOM_ACTION_SONG action builds a queue from a serialized song list, stores it in
 * the MusicProvider under a custom id, then selects it the same way onPlayFromMediaId does.
 */
package com.beltebex.libmvp.media.playback;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.beltebex.libmvp.bean.BeanMediaQueue;
import com.beltebex.libmvp.bean.BeanMediaQueueItem;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.media.MusicProvider;
import com.beltebex.libmvp.media.PlaybackManager;
import com.beltebex.libmvp.media.QueueHelper;
import com.beltebex.libmvp.media.QueueManager;
import com.beltebex.libmvp.util.UtilRandomSong;

import java.util.ArrayList;
import java.util.List;

import lib.base.utils.UtilLog;

/**
 * Implementation of a {@link MediaSessionCompat.Callback}.
 */
public class MediaSessionCallback extends MediaSessionCompat.Callback {
    private static final String TAG = "MediaSessionCallback";


    /**
     * Its controller's repeat mode is read by the skip handlers and written by onSetRepeatMode.
     */
    private MediaSessionCompat mediaSessionCompat;

    private QueueManager mQueueManager;
    /**
     * Only onPlay uses this field; seek, toggle and skip handlers reach the player through
     * playbackManager.getPlayback().
     */
    private Playback playback;
    private PlaybackManager playbackManager;

    public MediaSessionCallback(MediaSessionCompat mediaSessionCompat, Playback playback, PlaybackManager playbackManager, QueueManager queueManager) {
        this.mediaSessionCompat = mediaSessionCompat;
        this.mQueueManager = queueManager;
        this.playback = playback;
        this.playbackManager = playbackManager;
    }

    @Override
    public void onPlay() {
        // With no valid current item the command is ignored; the service callback hears of the
        // start before the player starts.
        if (mQueueManager.getCurrentMusic() != null) {
            playbackManager.getmServiceCallback().onPlaybackStart();
            playback.start();
        }
    }

    @Override
    public void onSkipToQueueItem(long queueId) {
        // The result is ignored: an unknown queue id leaves the index alone and only re-sends
        // metadata for the unchanged item.
        mQueueManager.setCurrentQueueItem(queueId);
        mQueueManager.updateMetadata();
    }

    @Override
    public void onSetRepeatMode(int repeatMode) {
        super.onSetRepeatMode(repeatMode);
        // Any other mode is ignored and leaves the session's repeat mode unchanged.
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {//单曲循环
            mediaSessionCompat.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL) {//循环播放
            mediaSessionCompat.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ALL);
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_GROUP) {//随机播放
            try {
                //设置随机播放 随机对象
                UtilRandomSong utilRandomSong = new UtilRandomSong(mQueueManager.getmPlayingQueue().getBeanMediaQueueItemList().size());
                // Stored statically so the skip handlers and PlaybackCallback reach the same
                // sequence through getInstance.
                UtilRandomSong.setsUtilRandomSong(utilRandomSong);
                mediaSessionCompat.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_GROUP);
            } catch (Exception e) {
                //播放队列不可用时不切换到随机播放
            }
        }
    }

    @Override
    public void onSetShuffleModeEnabled(boolean enabled) {
        super.onSetShuffleModeEnabled(enabled);
        // The flag is only mirrored on the session; next/previous order here is chosen by the
        // repeat mode instead.
        mediaSessionCompat.setShuffleModeEnabled(enabled);
    }

    @Override
    public void onSeekTo(long position) {
        // The cast to int keeps only the low 32 bits, so positions beyond Integer.MAX_VALUE
        // milliseconds do not survive it.
        playbackManager.getPlayback().seekTo((int) position);
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        // The same media id as the current item toggles play and pause; any other id needs extras
        // to pick a queue, and without extras the request is ignored.
        if ((mQueueManager.getCurrentMusic() != null)
                && !TextUtils.isEmpty(mediaId)
                && mQueueManager.getCurrentMusic().getMediaMetadataCompat().getDescription().getMediaId().equals(mediaId)) {
            // 同一首歌：切换播放/暂停
            if (playbackManager.getPlayback().isPlaying()) {
                onPause();
            } else {
                onPlay();
            }
        } else if (extras != null) {
            // The custom id selects the provider list that setQueueFromMusic builds or reuses the
            // queue from.
            String customId = extras.getString("customId");
            // Only a freshly built queue needs an explicit play request here.
            if (!mQueueManager.setQueueFromMusic(mediaId, customId)) {
                playbackManager.handlePlayRequest();
            }
        }
    }

    @Override
    public void onPause() {
        playbackManager.handlePauseRequest();
    }

    @Override
    public void onStop() {
        playbackManager.handleStopRequest(null);
    }

    @Override
    public void onSkipToNext() {
        //获得当前的播放控制器
        if (mediaSessionCompat.getController().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_GROUP) {// - 随机播放
            // In random mode the next index comes from UtilRandomSong and is mapped to a media id;
            // no handlePlayRequest is issued in this branch, and the index change travels through
            // onCurrentQueueIndexUpdated.
            int index = UtilRandomSong.getInstance().next();
            String mediaId = playbackManager.getmQueueManager().getmPlayingQueue().getBeanMediaQueueItemList().get(index).getMediaMetadataCompat().getDescription().getMediaId();
            playbackManager.getmQueueManager().setCurrentQueueItem(mediaId);
        } else {
            // Forward skips wrap, so with 3 items and index 2 the queue goes to index 0; stopping
            // happens only when skipQueuePosition rejects the index.
            if (mQueueManager.skipQueuePosition(1)) {
                playbackManager.handlePlayRequest();
            } else {
                playbackManager.handleStopRequest("Cannot skip");
            }
        }
        // Metadata is pushed after either branch, including after a stop.
        mQueueManager.updateMetadata();
    }

    @Override
    public void onSkipToPrevious() {
        //获得当前的播放控制器
        if (mediaSessionCompat.getController().getRepeatMode() == PlaybackStateCompat.REPEAT_MODE_GROUP) {// - 随机播放
            int index = UtilRandomSong.getInstance().prev();
            String mediaId = playbackManager.getmQueueManager().getmPlayingQueue().getBeanMediaQueueItemList().get(index).getMediaMetadataCompat().getDescription().getMediaId();
            playbackManager.getmQueueManager().setCurrentQueueItem(mediaId);
        } else {
            // Backward skips clamp, so from index 0 the first item plays again rather than
            // stopping.
            if (mQueueManager.skipQueuePosition(-1)) {
                playbackManager.handlePlayRequest();
            } else {
                playbackManager.handleStopRequest("Cannot skip");
            }
        }
        mQueueManager.updateMetadata();
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
    }

    /**
     * Action names and extras keys read by onCustomAction; the song list extra must hold a
     * serializable ArrayList of BeanSong.
     */
    public static final String CUSTOM_ACTION_SONG = "customActionSong";
    public static final String CUSTOM_ACTION_SEARCH_SONG = "customActionSearchSong";
    public static final String EXTRAS_SONG_LIST = "extrasSongList";
    public static final String EXTRAS_SONG_CUSTOM_ID = "extrasSongCustomId";
    public static final String EXTRAS_SONG_INDEX = "extrasSongIndex";

    @Override
    public void onCustomAction(@NonNull String action, Bundle extras) {
        UtilLog.e("接受到自定义事件=" + action);
        switch (action) {
            case CUSTOM_ACTION_SONG://单曲
                ArrayList<BeanSong> beanSongArrayList = (ArrayList<BeanSong>) extras.getSerializable(EXTRAS_SONG_LIST);
                String customId = extras.getString(EXTRAS_SONG_CUSTOM_ID);
                // Bundle.getInt returns 0 when the key is absent, so the first song is chosen by
                // default.
                int index = extras.getInt(EXTRAS_SONG_INDEX);
                BeanMediaQueue beanMediaQueue = new BeanMediaQueue();
                List<BeanMediaQueueItem> beanMediaQueueItemList = new ArrayList<>();
                for (int i = 0; i < beanSongArrayList.size(); i++) {
                    BeanSong beanSong = beanSongArrayList.get(i);
                    BeanMediaQueueItem beanMediaQueueItem = new BeanMediaQueueItem();
                    // Each song becomes metadata with its id as the media id, extra fields under
                    // MusicProvider keys, and a duration of 0 at build time.
                    MediaMetadataCompat mediaMetadataCompat = new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, beanSong.getId())
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, beanSong.getName())
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, beanSong.getDescription())
                            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, beanSong.getCover())
                            .putString(MusicProvider._ITEM, String.valueOf(beanSong.getItem()))
                            .putString(MusicProvider._MV_ID, beanSong.getMvId())
                            .putString(MusicProvider._PRICE, beanSong.getPrice())
                            .putString(MusicProvider._RELATE_ID, beanSong.getRelate_id())
                            .putString(MusicProvider._STATUS, String.valueOf(beanSong.getStatus()))
                            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
                            .build();
                    // The queue id is the position i, so a later onSkipToQueueItem id matches the
                    // list position.
                    MediaSessionCompat.QueueItem queueItem = QueueHelper.mediaMetadataConvertToQueue(mediaMetadataCompat, i);
                    beanMediaQueueItem.setMediaMetadataCompat(mediaMetadataCompat);
                    beanMediaQueueItem.setQueueItem(queueItem);
                    beanMediaQueueItemList.add(beanMediaQueueItem);
                }
                beanMediaQueue.setBeanMediaQueueItemList(beanMediaQueueItemList);
                // Any list already stored under customId is replaced, so setQueueFromMusic reuses
                // the playing queue only when it already holds equal items.
                playbackManager.getmMusicProvider().getmMusicList().put(customId, beanMediaQueue.getBeanMediaQueueItemList());
                // An index outside the song list throws IndexOutOfBoundsException from get; as in
                // onPlayFromMediaId, only a rebuilt queue needs the play request.
                if (!mQueueManager.setQueueFromMusic(beanMediaQueueItemList.get(index).getMediaMetadataCompat().getDescription().getMediaId(), customId)) {
                    playbackManager.handlePlayRequest();
                }
                break;
            // Any other action is ignored.
            default:
        }
    }
}
