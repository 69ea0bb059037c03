/*
 * Holds the playing queue and a current index into its item list, and reports changes through the
 * MetadataUpdateListener given at construction. A queue is either handed in as a BeanMediaQueue or
 * built from the MusicProvider's map of item lists keyed by a custom id. setQueueFromMusic keeps
 * the playing queue when its items equal the provider's list for that id, and replaces it
 * otherwise. setCurrentQueueItem notifies the listener of index changes but skipQueuePosition does
 * not, so callers follow index moves with updateMetadata. Methods that read the item list expect a
 * queue to have been set first.
 */
package com.beltebex.libmvp.media;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.beltebex.libmvp.bean.BeanMediaQueue;
import com.beltebex.libmvp.bean.BeanMediaQueueItem;

import java.util.Arrays;
import java.util.List;

public class QueueManager {
    private static final String TAG = "QueueManager";

    private MusicProvider mMusicProvider;
    private MetadataUpdateListener mListener;

    private BeanMediaQueue mPlayingQueue;
    /**
     * Position in mPlayingQueue's item list; it is never assigned a negative value, and it starts
     * at 0 before any queue is set.
     */
    private int mCurrentIndex;

    public QueueManager(@NonNull MusicProvider musicProvider,
                        @NonNull MetadataUpdateListener listener) {
        this.mMusicProvider = musicProvider;
        this.mListener = listener;
    }

    public BeanMediaQueue getmPlayingQueue() {
        return mPlayingQueue;
    }

    public MetadataUpdateListener getmListener() {
        return mListener;
    }

    /**
     * Returns null both when no queue is set and when QueueHelper.isIndexPlayable rejects
     * mCurrentIndex for the current list, so callers treat null as "nothing to play".
     */
    public BeanMediaQueueItem getCurrentMusic() {
        if (mPlayingQueue != null) {
            boolean queueValid = QueueHelper.isIndexPlayable(mCurrentIndex, mPlayingQueue.getBeanMediaQueueItemList());
            if (queueValid) {
                return mPlayingQueue.getBeanMediaQueueItemList().get(mCurrentIndex);
            }
        }
        return null;
    }

    public boolean isPlayingMediaQueue(@NonNull String customId) {
        List<BeanMediaQueueItem> beanMediaQueueItemList = mMusicProvider.getmMusicList().get(customId);
        // Arrays.equals compares element by element, so this is true only for equal items in the
        // same order, as decided by BeanMediaQueueItem.equals; the queue id and title are not
        // compared.
        return mPlayingQueue != null && Arrays.equals(beanMediaQueueItemList.toArray(), mPlayingQueue.getBeanMediaQueueItemList().toArray());
    }

    /**
     * Reuses the playing queue when it matches customId and contains mediaId; otherwise builds a
     * new queue from the provider's list. Metadata is pushed in both cases.
     *
     * @return true when the playing queue was reused; its index listener has then already asked
     * for the track to play
     */
    public boolean setQueueFromMusic(String mediaId, String customId) {
        boolean canReuseQueue = false;
        // Reuse also needs mediaId to be in the queue: setCurrentQueueItem returns false for a
        // missing id, which falls through to rebuilding.
        if (isPlayingMediaQueue(customId)) {
            canReuseQueue = setCurrentQueueItem(mediaId);
        }
        if (!canReuseQueue) {
            String queueTitle = MediaIDHelper.extractTitleFromMediaID(customId);
            BeanMediaQueue beanMediaQueue = new BeanMediaQueue();
            beanMediaQueue.setQueueId(customId);
            beanMediaQueue.setQueueTitle(queueTitle);
            // The new queue holds the provider's list object for customId, not a copy made here.
            beanMediaQueue.setBeanMediaQueueItemList(mMusicProvider.getmMusicList().get(customId));
            // setCurrentQueue fires only onQueueUpdated, not the index callback, which is why a
            // false return tells the caller to request playback itself.
            setCurrentQueue(beanMediaQueue, mediaId);
        }
        updateMetadata();
        return canReuseQueue;
    }

    public boolean setCurrentQueueItem(String mediaId) {
        // A negative index means not found; setCurrentQueueIndex then leaves the index and
        // listener untouched and false is returned.
        int index = QueueHelper.getMusicIndexOnQueue(mPlayingQueue.getBeanMediaQueueItemList(), mediaId);
        setCurrentQueueIndex(index);
        return index >= 0;
    }

    public boolean setCurrentQueueItem(long queueId) {
        // Same lookup by queue id, as sent by skip-to-queue-item requests.
        int index = QueueHelper.getMusicIndexOnQueue(mPlayingQueue.getBeanMediaQueueItemList(), queueId);
        setCurrentQueueIndex(index);
        return index >= 0;
    }

    private void setCurrentQueueIndex(int index) {
        // Out-of-range indexes are dropped silently, so the index listener fires only for a real
        // change target.
        if (index >= 0 && index < mPlayingQueue.getBeanMediaQueueItemList().size()) {
            mCurrentIndex = index;
            mListener.onCurrentQueueIndexUpdated(mCurrentIndex);
        }
    }

    protected void setCurrentQueue(BeanMediaQueue beanMediaQueue) {
        setCurrentQueue(beanMediaQueue, null);
    }

    public void setCurrentQueue(BeanMediaQueue beanMediaQueue, String initialMediaId) {
        mPlayingQueue = beanMediaQueue;
        int index = 0;
        if (initialMediaId != null) {
            // A missing id gives a negative index, which the next line turns into 0, so the queue
            // starts at its first item; a null id also starts at 0.
            index = QueueHelper.getMusicIndexOnQueue(mPlayingQueue.getBeanMediaQueueItemList(), initialMediaId);
        }
        mCurrentIndex = Math.max(index, 0);
        mListener.onQueueUpdated(beanMediaQueue);
    }

    public boolean skipQueuePosition(int amount) {
        boolean result = false;
        if (mPlayingQueue != null) {
            // Example with 5 items: current 4 plus 1 gives 5 % 5 = 0, current 0 minus 1 gives 0,
            // and amount 0 keeps the index, which repeat-one relies on.
            int index = mCurrentIndex + amount;
            if (index < 0) {
                // skipping backwards stops at the start of the queue
                index = 0;
            } else {
                // skipping forwards wraps around to the beginning of the queue
                index %= mPlayingQueue.getBeanMediaQueueItemList().size();
            }
            // On rejection the index stays where it was and false is returned, letting callers
            // stop playback.
            if (!QueueHelper.isIndexPlayable(index, mPlayingQueue.getBeanMediaQueueItemList())) {
                Log.e(TAG, "Cannot increment queue index by " + amount +
                        ". Current=" + mCurrentIndex + " queue length="
                        + mPlayingQueue.getBeanMediaQueueItemList().size());
            } else {
                mCurrentIndex = index;
                result = true;
            }
        }

        return result;
    }

    public void updateMetadata() {
        // getCurrentMusic is re-evaluated on each call here; with no current item nothing is sent.
        if (getCurrentMusic() != null) {
            MediaSessionCompat.QueueItem currentMusic = getCurrentMusic().getQueueItem();
            MediaMetadataCompat mediaMetadataCompat = getCurrentMusic().getMediaMetadataCompat();
            // A missing QueueItem is reported through onMetadataRetrieveError, while a QueueItem
            // without metadata throws IllegalArgumentException carrying its media id.
            if (currentMusic == null) {
                mListener.onMetadataRetrieveError();
                return;
            }

            if (mediaMetadataCompat == null) {
                throw new IllegalArgumentException("Invalid musicId " + currentMusic.getDescription().getMediaId());
            }

            mListener.onMetadataChanged(mediaMetadataCompat);
        }
    }

    /**
     * updateMetadata calls the two metadata callbacks, setCurrentQueueIndex calls
     * onCurrentQueueIndexUpdated, and setCurrentQueue calls onQueueUpdated.
     */
    public interface MetadataUpdateListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onMetadataRetrieveError();

        void onCurrentQueueIndexUpdated(int queueIndex);

        void onQueueUpdated(BeanMediaQueue beanMediaQueue);
    }

}
