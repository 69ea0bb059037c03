/*
 * Holds one song as plain fields set and read unchecked. All nine fields are Strings or ints, so
 * Java serialization of a BeanSong needs no other class to be Serializable.
 */
package com.beltebex.libmvp.bean;

import java.io.Serializable;

/**
 * A song as the lists, the recommendations and the search give it; it travels in
 * Intents and Bundles, hence Serializable.
 */
public class BeanSong implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives it from this class's shape; the sending and
     * receiving code must have the same fields for a serialized song to be read back.
     */
    private String id;
    private String name;
    private String description;
    private String cover;
    /**
     * item and status are ints here, while LBeanPlayHistory keeps the same values as Strings, so
     * copying a song into the play history needs a String conversion.
     */
    private int item;
    private int status;
    private String mvId;
    private String price;
    private String relate_id;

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

    public String getMvId() {
        return mvId;
    }

    public void setMvId(String mvId) {
        this.mvId = mvId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public void setRelate_id(String relate_id) {
        this.relate_id = relate_id;
    }
}
