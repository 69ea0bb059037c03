/*
 * Receives Playback events and advances the queue by the session's repeat mode through the
 * PlaybackManager's QueueManager. Status changes refresh the session state, errors are only
 * logged, and finished loading forwards the duration to the service callback.
 */
package com.beltebex.libmvp.media.playback;

import android.support.v4.media.session.PlaybackStateCompat;

import com.beltebex.libmvp.media.PlaybackManager;
import com.beltebex.libmvp.util.UtilRandomSong;

import lib.base.utils.UtilLog;

/**
 * PlaybackCallback负责播放完成后按播放模式切换下一首
 */
public class PlaybackCallback implements Playback.Callback {

    private PlaybackManager playbackManager;

    public PlaybackCallback(PlaybackManager playbackManager) {
        this.playbackManager = playbackManager;
    }

    /**
     * 播放完成回调
     */
    @Override
    public void onCompletion() {
        // The repeat mode is read from the session, where MediaSessionCallback stores it;
        // REPEAT_MODE_GROUP is the app-specific random mode.
        int repeatMode = playbackManager.getMediaSessionCompat().getController().getRepeatMode();
        // With repeat-one, skipQueuePosition(0) keeps the index (item 3 stays 3), so the same
        // track is played again before metadata and state are refreshed; a mode matching no branch
        // does nothing.
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {//单曲循环
            playbackManager.getmQueueManager().skipQueuePosition(0);
            playbackManager.handlePlayRequest();
            playbackManager.getmQueueManager().updateMetadata();
            playbackManager.updatePlaybackState(null);
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ALL) {//循环播放
            // The last of 4 items (index 3) wraps to 0; a false result means the index was
            // rejected, and playback stops.
            if (playbackManager.getmQueueManager().skipQueuePosition(1)) {
                playbackManager.handlePlayRequest();
                playbackManager.getmQueueManager().updateMetadata();
            } else {
                playbackManager.handleStopRequest(null);
            }
        } else if (repeatMode == PlaybackStateCompat.REPEAT_MODE_GROUP) {//随机播放
            //获取一个下个播放的随机数
            int index = UtilRandomSong.getInstance().next();
            // Random mode only moves the index through setCurrentQueueItem, which fires
            // onCurrentQueueIndexUpdated; no handlePlayRequest is made here.
            String mediaId = playbackManager.getmQueueManager().getmPlayingQueue().getBeanMediaQueueItemList().get(index).getMediaMetadataCompat().getDescription().getMediaId();
            playbackManager.getmQueueManager().setCurrentQueueItem(mediaId);
            playbackManager.getmQueueManager().updateMetadata();
        }
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        // The reported state is not used; the manager builds the session state itself from a null
        // error.
        playbackManager.updatePlaybackState(null);
    }

    @Override
    public void onError(String error) {
        UtilLog.d("error=" + error);
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
    }

    @Override
    public void onLoadingFinish(long totalTime) {
        // Forwards the loaded track's total time to the service callback unchanged.
        playbackManager.getmServiceCallback().onDurationUpdate(totalTime);
    }
}
