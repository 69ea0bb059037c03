/*
 * Holds one recommendation module of the station page; unlike BeanRecommend, whose detail is
 * ArrayList<?> and must be cast by moduleId, its song menus are typed, so no cast is needed.
 */
package com.beltebex.libmvp.bean;

import java.util.ArrayList;

/**
 * A recommendation module of the station page with its song menus.
 */
public class BeanMusicStationRecommend {
    /**
     * Can be set but not read back, so a reader cannot tell modules apart by it here.
     */
    private int moduleId;
    private String name;
    private String cover;
    private int item;
    private ArrayList<BeanSongMenu> beanSongMenus;

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public ArrayList<BeanSongMenu> getBeanSongMenus() {
        return beanSongMenus;
    }

    public void setBeanSongMenus(ArrayList<BeanSongMenu> beanSongMenus) {
        this.beanSongMenus = beanSongMenus;
    }
}
