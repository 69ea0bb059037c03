/*
 * Holds one song menu as unchecked fields; BeanMusicStationRecommend keeps these in a typed list
 * and BeanRecommend holds them as detail items for module 4.
 */
package com.beltebex.libmvp.bean;

/**
 * A song menu (play list).
 */
public class BeanSongMenu {
    private String id;
    private String name;
    /**
     * description, status, price and relate_id have only setters, so only id, name, cover and item
     * can be read back.
     */
    private String description;
    private String cover;
    /**
     * status is an int and price a String, the same types BeanSong uses.
     */
    private int status;
    private String price;
    private String relate_id;
    private int item;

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

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
