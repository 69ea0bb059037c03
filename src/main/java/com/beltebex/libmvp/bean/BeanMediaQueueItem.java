/*
 * Pairs a media metadata object with a media session queue item so both can travel together inside
 * a parcel, as elements of BeanMediaQueue's list. Each part is written with writeParcelable and
 * read back through its own class loader, in the same order on both sides.
 */
package com.beltebex.libmvp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

public class BeanMediaQueueItem implements Parcelable {
    private MediaMetadataCompat mediaMetadataCompat;
    private MediaSessionCompat.QueueItem queueItem;

    public BeanMediaQueueItem() {
    }

    public MediaMetadataCompat getMediaMetadataCompat() {
        return mediaMetadataCompat;
    }

    public void setMediaMetadataCompat(MediaMetadataCompat mediaMetadataCompat) {
        this.mediaMetadataCompat = mediaMetadataCompat;
    }

    public MediaSessionCompat.QueueItem getQueueItem() {
        return queueItem;
    }

    public void setQueueItem(MediaSessionCompat.QueueItem queueItem) {
        this.queueItem = queueItem;
    }

    /**
     * Must read metadata first and queue item second, mirroring writeToParcel; a null field that
     * was written comes back as null.
     */
    protected BeanMediaQueueItem(Parcel in) {
        mediaMetadataCompat = in.readParcelable(MediaMetadataCompat.class.getClassLoader());
        // readParcelable resolves the stored class name through this loader, so each field uses
        // its own class's loader.
        queueItem = in.readParcelable(MediaSessionCompat.QueueItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name before its data, which is why the
        // reader needs a class loader rather than a CREATOR.
        dest.writeParcelable(mediaMetadataCompat, flags);
        dest.writeParcelable(queueItem, flags);
    }

    public static final Creator<BeanMediaQueueItem> CREATOR = new Creator<BeanMediaQueueItem>() {
        @Override
        public BeanMediaQueueItem createFromParcel(Parcel in) {
            return new BeanMediaQueueItem(in);
        }

        @Override
        public BeanMediaQueueItem[] newArray(int size) {
            return new BeanMediaQueueItem[size];
        }
    };
}
