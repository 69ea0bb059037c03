/*
 * Holds one clicked search hit as a LitePal row; its fields mirror BeanSearchResult.BeanSearch,
 * with the hit's id stored as mid and price and status kept as Strings.
 */
package com.beltebex.libmvp.bean;

import org.litepal.crud.DataSupport;

/**
 * A clicked search hit, kept in the database; mid and type identify it.
 */
public class LBeanSearchHistory extends DataSupport {
    private String mid;
    private String name;
    private String description;
    /**
     * Since mid and type together identify a hit, a lookup by mid alone can match hits of
     * different kinds that share an id.
     */
    private int type;
    private String price;
    private String status;
    private long search_time;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSearch_time(long search_time) {
        this.search_time = search_time;
    }
}
