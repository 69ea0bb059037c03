/*
 * Holds one station with its songs as a list of BeanSong, the same song type the chart, the song
 * lists and the recommendations use; item can only be set.
 */
package com.beltebex.libmvp.bean;

import java.util.List;

/**
 * A station with its songs.
 */
public class BeanMusicStationList {
    private int item;
    private String name;
    private String description;
    /**
     * The getter returns this list itself, so edits by a caller change the station's songs.
     */
    private List<BeanSong> beanSongList;

    public void setItem(int item) {
        this.item = item;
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

    public List<BeanSong> getBeanSongList() {
        return beanSongList;
    }

    public void setBeanSongList(List<BeanSong> beanSongList) {
        this.beanSongList = beanSongList;
    }
}
