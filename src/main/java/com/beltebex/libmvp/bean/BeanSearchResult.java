/*
 * Holds the hits of one search as a list of BeanSearch, each of which uses its type to say what
 * its id refers to.
 */
package com.beltebex.libmvp.bean;

import java.util.List;

/**
 * The hits of a search.
 */
public class BeanSearchResult {
    private List<BeanSearch> result;

    public List<BeanSearch> getResult() {
        return result;
    }

    public void setResult(List<BeanSearch> result) {
        this.result = result;
    }

    /**
     * A hit: type 1 song, 2 singer, 3 video.
     */
    public static class BeanSearch {
        /**
         * Only 1, 2 and 3 have a meaning; the int is stored unchecked, so any other value passes
         * through and a reader must handle it.
         */
        private int type;
        private String id;
        private String name;
        private String description;
        /**
         * price and status are Strings here, while BeanSong keeps status as an int;
         * LBeanSearchHistory also keeps both as Strings, so a hit copies into it without
         * conversion.
         */
        private String price;
        private String status;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
