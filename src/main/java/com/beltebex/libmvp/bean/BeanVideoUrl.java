/*
 * Holds the address to play an MV or video; only url can be read back, while name, description,
 * singer and is_share have only setters.
 */
package com.beltebex.libmvp.bean;

/**
 * The playable address of an MV or video.
 */
public class BeanVideoUrl {
    private String name;
    private String description;
    private String singer;
    /**
     * Null until setUrl runs.
     */
    private String url;
    private boolean is_share;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_share(boolean is_share) {
        this.is_share = is_share;
    }
}
