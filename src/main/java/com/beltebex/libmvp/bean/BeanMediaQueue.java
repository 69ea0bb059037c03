/*
 * Carries a playback queue (an id, a title and a list of BeanMediaQueueItem) so it can cross
 * Android process or component boundaries as a Parcelable. writeToParcel flattens the fields, and
 * CREATOR rebuilds an instance through the Parcel constructor. Each item is packed by its own
 * writeToParcel and unpacked by its CREATOR.
 */
package com.beltebex.libmvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BeanMediaQueue implements Parcelable {
    private String queueId;
    private String queueTitle;
    private List<BeanMediaQueueItem> beanMediaQueueItemList;

    public BeanMediaQueue() {
    }

    public String getQueueId() {
        return queueId;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public String getQueueTitle() {
        return queueTitle;
    }

    public void setQueueTitle(String queueTitle) {
        this.queueTitle = queueTitle;
    }

    public List<BeanMediaQueueItem> getBeanMediaQueueItemList() {
        return beanMediaQueueItemList;
    }

    public void setBeanMediaQueueItemList(List<BeanMediaQueueItem> beanMediaQueueItemList) {
        this.beanMediaQueueItemList = beanMediaQueueItemList;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (id, title, list); changing the
     * order on only one side would put the wrong values into the wrong fields.
     */
    public BeanMediaQueue(Parcel in) {
        queueId = in.readString();
        queueTitle = in.readString();
        // A list written as null comes back as null here, not as an empty list, so callers must
        // null-check the list.
        beanMediaQueueItemList = in.createTypedArrayList(BeanMediaQueueItem.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queueId);
        dest.writeString(queueTitle);
        // writeTypedList stores no class name per element, so the reader must supply
        // BeanMediaQueueItem.CREATOR to rebuild the elements.
        dest.writeTypedList(beanMediaQueueItemList);

    }

    public static final Creator<BeanMediaQueue> CREATOR = new Creator<BeanMediaQueue>() {
        @Override
        public BeanMediaQueue createFromParcel(Parcel in) {
            return new BeanMediaQueue(in);
        }

        @Override
        public BeanMediaQueue[] newArray(int size) {
            return new BeanMediaQueue[size];
        }
    };
}
