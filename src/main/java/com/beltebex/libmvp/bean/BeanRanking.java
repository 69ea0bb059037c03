/*
 * Holds the rankings of the classification in two parts: a list of BeanDefaultRanking, each opened
 * by its acid, and one BeanMvRanking whose entries are BeanVideo items rather than songs. The two
 * parts are independent fields, so either can be null while the other is set, and a reader must
 * check both.
 */
package com.beltebex.libmvp.bean;

import java.util.List;

/**
 * The rankings of the classification with its MV ranking.
 */
public class BeanRanking {
    /**
     * The getter returns this list itself, not a copy; a caller that sorts or filters it changes
     * what the bean holds.
     */
    private List<BeanDefaultRanking> rankingList;
    private BeanMvRanking beanMvRanking;

    public List<BeanDefaultRanking> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<BeanDefaultRanking> rankingList) {
        this.rankingList = rankingList;
    }

    public BeanMvRanking getBeanMvRanking() {
        return beanMvRanking;
    }

    public void setBeanMvRanking(BeanMvRanking beanMvRanking) {
        this.beanMvRanking = beanMvRanking;
    }

    /**
     * A ranking; acid opens its songs.
     */
    public static class BeanDefaultRanking {
        private int item;
        /**
         * A String, stored as given and null until setAcid runs.
         */
        private String acid;
        private String name;
        private String description;
        private String cover;
        /**
         * type has only a setter, so it cannot be read back from this class.
         */
        private String type;

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getAcid() {
            return acid;
        }

        public void setAcid(String acid) {
            this.acid = acid;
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

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * The MV ranking.
     */
    public static class BeanMvRanking {
        private String name;
        private int item;
        private String cover;
        /**
         * Holds BeanVideo entries, which are Serializable like BeanSong, so a single MV from this
         * ranking can be passed on as an Intent extra; the list is returned as stored.
         */
        private List<BeanVideo> mvRankingList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public List<BeanVideo> getMvRankingList() {
            return mvRankingList;
        }

        public void setMvRankingList(List<BeanVideo> mvRankingList) {
            this.mvRankingList = mvRankingList;
        }
    }
}
