/*
 * Holds a named list of BeanSong; the same bean serves a song menu, a singer or an album, so
 * nothing in it tells which of them it came from.
 */
package com.beltebex.libmvp.bean;

import java.util.List;

/**
 * A song menu's, singer's or album's songs.
 */
public class BeanSongList {
    private String name;
    private String description;
    /**
     * Returned as stored, not copied.
     */
    private List<BeanSong> beanSongList;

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
