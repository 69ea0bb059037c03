package com.beltebex.libmvp.bean;

import org.litepal.crud.DataSupport;

/**
 * A played song, kept in the database and listed newest first by time. The song's id is held as
 * mid, since the database keeps its own id.
 */
public class LBeanPlayHistory extends DataSupport {
    private String mid;
    private String name;
    private String description;
    private String cover;
    private String item;
    private String mv_id;
    private String price;
    private String relate_id;
    private String status;
    private long time;

    public String getId() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public String getItem() {
        return item;
    }

    public String getMv_id() {
        return mv_id;
    }

    public String getPrice() {
        return price;
    }

    public String getRelate_id() {
        return relate_id;
    }

    public String getStatus() {
        return status;
    }
}
