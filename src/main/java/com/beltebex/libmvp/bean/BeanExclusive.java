/*
 * Carries one exclusive entry as unchecked fields; id, description and time_add have only setters,
 * so from outside just name, cover and web_url can be read back.
 */
package com.beltebex.libmvp.bean;

/**
 * An exclusive entry of the recommendations, opened as a web page.
 */
public class BeanExclusive {
    private String id;
    private String name;
    private String description;
    private String cover;
    /**
     * The address the entry opens; stored as given, so a null or malformed value reaches whoever
     * opens the page unchanged.
     */
    private String web_url;
    private String time_add;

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

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public void setTime_add(String time_add) {
        this.time_add = time_add;
    }
}
