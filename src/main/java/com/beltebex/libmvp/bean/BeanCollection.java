/*
 * Holds one collection entry as plain fields; each setter stores its value unchecked and each
 * getter returns it as stored, so no field is derived from another.
 */
package com.beltebex.libmvp.bean;

/**
 * An entry of the user's collection; mid is the collected song's or station's id.
 */
public class BeanCollection {
    /**
     * An int, unlike BeanSong's String id, so matching an entry against a song or station needs a
     * conversion between the two.
     */
    private int mid;
    private String name;
    private String description;
    private String cover;
    /**
     * item and status are plain ints that read 0 until their setters run.
     */
    private int item;
    private int status;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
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

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
