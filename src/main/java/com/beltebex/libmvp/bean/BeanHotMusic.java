/*
 * Holds the hot music chart: its name and description plus the chart's songs as a list of
 * BeanSong. The three counters and the two cover addresses have only setters, so only name,
 * description and the song list can be read back.
 */
package com.beltebex.libmvp.bean;

import java.util.List;

/**
 * The hot music chart with its songs.
 */
public class BeanHotMusic {
    private int favorite;
    private int share;
    private int download;
    private String name;
    private String description;
    private String coverList;
    private String coverDetail;
    /**
     * The getter hands out this same list rather than a copy, so a caller that edits it edits the
     * chart; null until set.
     */
    private List<BeanSong> beanSongList;

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public void setDownload(int download) {
        this.download = download;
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

    public void setCoverList(String coverList) {
        this.coverList = coverList;
    }

    public void setCoverDetail(String coverDetail) {
        this.coverDetail = coverDetail;
    }

    public List<BeanSong> getBeanSongList() {
        return beanSongList;
    }

    public void setBeanSongList(List<BeanSong> beanSongList) {
        this.beanSongList = beanSongList;
    }
}
