package com.beltebex.libmvp.bean;

/**
 * Where the lyrics (.lrc) of a song are downloaded from.
 */
public class BeanMusicLrc {
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
