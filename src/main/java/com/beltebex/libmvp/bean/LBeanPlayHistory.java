/*
 * Holds one play-history row stored through LitePal's DataSupport. LocalPlayback.saveHistory first
 * deletes every row whose mid equals the track's id, then saves a new row with the current time,
 * so replaying a track replaces its earlier row instead of adding a second one.
 */
package com.beltebex.libmvp.bean;

import org.litepal.crud.DataSupport;

/**
 * A played song, kept in the database and listed newest first by time. The song's id is held as
 * mid, since the database keeps its own id.
 */
public class LBeanPlayHistory extends DataSupport {
    /**
     * getId and setId read and write this field, not the database's own id, so a lookup by song id
     * must use the column mid, as that delete does.
     */
    private String mid;
    private String name;
    private String description;
    private String cover;
    /**
     * Every value except time is a String, filled from MediaMetadataCompat strings, so numbers
     * such as item or status come back as text.
     */
    private String item;
    private String mv_id;
    private String price;
    private String relate_id;
    private String status;
    private long time;

    public String getId() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public String getItem() {
        return item;
    }

    public String getMv_id() {
        return mv_id;
    }

    public String getPrice() {
        return price;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public String getStatus() {
        return status;
    }

    public void setId(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setMv_id(String mv_id) {
        this.mv_id = mv_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
