/*
 * Holds one MV or video as unchecked fields; it is the entry type of BeanRanking's MV ranking and
 * of BeanRecommend's module 7. Every field is a String or int, so serializing it for an Intent
 * needs no other Serializable class.
 */
package com.beltebex.libmvp.bean;

import java.io.Serializable;

/**
 * An MV or video; it travels as the Intent extra "Video", hence Serializable.
 */
public class BeanVideo implements Serializable {
    private String id;
    private String name;
    private String description;
    private String cover;
    private int status;
    /**
     * Named itemId here where BeanSong and BeanSongMenu use item, so code copying between them
     * must map the name.
     */
    private int itemId;
    /**
     * relate_id, price and audioId have only setters, so they cannot be read back from this class.
     */
    private String relate_id;
    private String price;
    private String audioId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }
}
