/*
 * Static helpers that translate between queue beans, session queue items, metadata and browser
 * media items. Index lookups scan the bean queue in order and return the first match's position or
 * -1; the list converters number queue items with consecutive ids from 0 in iteration order.
 */
package com.beltebex.libmvp.media;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.beltebex.libmvp.bean.BeanMediaQueueItem;

import java.util.ArrayList;
import java.util.List;

public class QueueHelper {

    /**
     * 找到mediaId在queue中的位置
     */
    public static int getMusicIndexOnQueue(Iterable<BeanMediaQueueItem> queue, String mediaId) {
        // mediaId must be non-null and each item needs a queue item; with duplicate ids the first
        // position wins, e.g. ids a,b,a give 0 for "a".
        int index = 0;
        for (BeanMediaQueueItem item : queue) {
            if (mediaId.equals(item.getQueueItem().getDescription().getMediaId())) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 找到queueId在queue中的位置
     */
    public static int getMusicIndexOnQueue(Iterable<BeanMediaQueueItem> queue, long queueId) {
        int index = 0;
        for (BeanMediaQueueItem item : queue) {
            // Matches on the session queue id, not the list position, so the two can differ.
            if (queueId == item.getQueueItem().getQueueId()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public static List<MediaSessionCompat.QueueItem> convertToQueue(Iterable<MediaBrowserCompat.MediaItem> tracks) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        // Ids follow iteration order, so three tracks get queue ids 0, 1 and 2.
        int count = 0;
        for (MediaBrowserCompat.MediaItem track : tracks) {
            MediaSessionCompat.QueueItem item = new MediaSessionCompat.QueueItem(
                    track.getDescription(), count++);
            queue.add(item);
        }
        return queue;

    }

    public static List<MediaSessionCompat.QueueItem> mediaMetadataConvertToQueue(Iterable<MediaMetadataCompat> tracks) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        // Numbered the same way as convertToQueue, starting at 0 on every call.
        int count = 0;
        for (MediaMetadataCompat track : tracks) {
            MediaSessionCompat.QueueItem item = new MediaSessionCompat.QueueItem(
                    track.getDescription(), count++);
            queue.add(item);
        }
        return queue;

    }

    /**
     * The caller picks the queue id; nothing checks it against ids already in use.
     */
    public static MediaSessionCompat.QueueItem mediaMetadataConvertToQueue(MediaMetadataCompat track, int queueId) {
        return new MediaSessionCompat.QueueItem(
                track.getDescription(), queueId);

    }


    /**
     * Keeps the bean list order and puts each bean's own queue item in the list.
     */
    public static List<MediaSessionCompat.QueueItem> extractQueueItem(List<BeanMediaQueueItem> beanMediaQueueItemList) {
        List<MediaSessionCompat.QueueItem> queueItems = new ArrayList<>();
        for (BeanMediaQueueItem beanMediaQueueItem : beanMediaQueueItemList) {
            queueItems.add(beanMediaQueueItem.getQueueItem());
        }
        return queueItems;
    }

    /**
     * Keeps the bean list order, one metadata entry per bean.
     */
    public static List<MediaMetadataCompat> extractMediaMetadataCompat(List<BeanMediaQueueItem> beanMediaQueueItemList) {
        List<MediaMetadataCompat> mediaMetadataCompatList = new ArrayList<>();
        for (BeanMediaQueueItem beanMediaQueueItem : beanMediaQueueItemList) {
            mediaMetadataCompatList.add(beanMediaQueueItem.getMediaMetadataCompat());
        }
        return mediaMetadataCompatList;
    }

    public static boolean isIndexPlayable(int index, List<BeanMediaQueueItem> queue) {
        // For a queue of size 3, indexes 0 to 2 are playable while -1 and 3 are not; a null queue
        // is never playable.
        return (queue != null && index >= 0 && index < queue.size());
    }

    public static MediaBrowserCompat.MediaItem createMediaItem(MediaMetadataCompat metadata) {
        // Every item is marked playable only, never browsable.
        return new MediaBrowserCompat.MediaItem(
                metadata.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
    }
}
