/*
 * Holds one album's fields through getters and setters; description and status can be set but have
 * no getter, so other code cannot read them back.
 */
package com.beltebex.libmvp.bean;

/**
 * An album of the album ranking; item is the number the server gives as text.
 */
public class BeanAlbum {
    private String id;
    private String name;
    private String description;
    private String cover;
    /**
     * Stays 0 until setStatus is called.
     */
    private int status;
    private String item;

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

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
