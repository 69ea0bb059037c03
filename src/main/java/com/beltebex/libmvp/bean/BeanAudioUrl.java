/*
 * Holds an audition URL and a cover string as a plain mutable bean; both fields stay null until
 * their setters run.
 */
package com.beltebex.libmvp.bean;

/**
 * 试听地址及封面
 */

public class BeanAudioUrl {

    private String auditionUrl;
    private String cover;



    public String getAuditionUrl() {
        return auditionUrl;
    }

    public void setAuditionUrl(String auditionUrl) {
        this.auditionUrl = auditionUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
