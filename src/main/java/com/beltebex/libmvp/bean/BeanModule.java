package com.beltebex.libmvp.bean;

import java.util.ArrayList;

/**
 * A module with a name, cover, id and item count, plus its list of videos.
 */
public class BeanModule {
    private String name, cover;
    private int moduleId, item;
    private ArrayList<BeanVideo> beanVideos;


    /**
     * These accessors are named for sub-modules but read and write the beanVideos field.
     */
    public ArrayList<BeanVideo> getBeanSubModuleList() {
        return beanVideos;
    }

    public void setBeanSubModuleList(ArrayList<BeanVideo> beanSubModuleList) {
        this.beanVideos = beanSubModuleList;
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

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Item is stored as given; nothing here checks it against the size of the video list.
     */
    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
