/*
 * Holds one module's name, cover, two integer values and its list of videos as a mutable bean with
 * no logic of its own.
 */
package com.beltebex.libmvp.bean;

import java.util.ArrayList;

public class BeanModule {
    private String name, cover;
    /**
     * Both ints default to 0 until set, so 0 cannot be told apart from "never set".
     */
    private int moduleId, item;
    private ArrayList<BeanVideo> beanVideos;


    /**
     * Returns the stored list itself, so changes made through it also change this bean.
     */
    public ArrayList<BeanVideo> getBeanVideos() {
        return beanVideos;
    }

    public void setBeanVideos(ArrayList<BeanVideo> beanVideos) {
        this.beanVideos = beanVideos;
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

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }
}
