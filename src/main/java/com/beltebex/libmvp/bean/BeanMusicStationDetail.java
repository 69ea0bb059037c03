/*
 * Groups the stations of one station tab in two levels: a list of named groups, each holding its
 * own list of BeanMusicStationItem. A reader walks beanMusicStationList, then each group's
 * beanMusicStationItems, and opens a station by its radioId. item can only be set.
 */
package com.beltebex.libmvp.bean;

import java.util.List;

/**
 * The stations of one station tab, grouped.
 */
public class BeanMusicStationDetail {
    private int item;
    /**
     * Inside this file BeanMusicStation means the nested group class below, which shadows the
     * top-level com.beltebex.libmvp.bean.BeanMusicStation tab bean; code elsewhere must write
     * BeanMusicStationDetail.BeanMusicStation to get the group.
     */
    private List<BeanMusicStation> beanMusicStationList;

    public void setItem(int item) {
        this.item = item;
    }

    public List<BeanMusicStation> getBeanMusicStationList() {
        return beanMusicStationList;
    }

    public void setBeanMusicStationList(List<BeanMusicStation> beanMusicStationList) {
        this.beanMusicStationList = beanMusicStationList;
    }

    /**
     * A group of stations.
     */
    public static class BeanMusicStation {
        private String name;
        /**
         * Returned as the stored list itself, not a copy, and null until set, so an empty group
         * and an unset group look different to a reader.
         */
        private List<BeanMusicStationItem> beanMusicStationItems;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<BeanMusicStationItem> getBeanMusicStationItems() {
            return beanMusicStationItems;
        }

        public void setBeanMusicStationItems(List<BeanMusicStationItem> beanMusicStationItems) {
            this.beanMusicStationItems = beanMusicStationItems;
        }
    }

    /**
     * A station; radioId opens its songs.
     */
    public static class BeanMusicStationItem {
        private String radioId;
        private String name;
        private String description;
        private String from;
        private String cover;

        public String getRadioId() {
            return radioId;
        }

        public void setRadioId(String radioId) {
            this.radioId = radioId;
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

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
