/*
 * Holds one singer as unchecked fields; id, name and cover can be read back, description can only
 * be set.
 */
package com.beltebex.libmvp.bean;

/**
 * A singer.
 */
public class BeanSinger {
    /**
     * A String, like BeanSong's id; null until setId runs.
     */
    private String id;
    private String name;
    private String description;
    private String cover;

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
}
