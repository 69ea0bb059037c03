package com.beltebex.libmvp.bean;

import java.util.ArrayList;

/**
 * A recommendation module; by moduleId its detail holds BeanExclusive (5, 15), BeanSong (6),
 * BeanSongMenu (4) or BeanVideo (7) items.
 */
public class BeanRecommend {
    private int moduleId;
    private String name;
    private String cover;
    private int item;
    private ArrayList<?> detail;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * The list of the item type its moduleId names; the caller casts it to that type.
     */
    public ArrayList<?> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<?> detail) {
        this.detail = detail;
    }
}
