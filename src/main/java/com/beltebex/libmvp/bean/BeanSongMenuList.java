/*
 * Holds one page of BeanSongMenu entries with its page number and total as a mutable bean.
 */
package com.beltebex.libmvp.bean;

import java.util.List;

public class BeanSongMenuList {

    /**
     * page and total both read 0 until set.
     */
    private int page;
    private int total;
    private List<BeanSongMenu> beanSongMenus;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    /**
     * Returns null until setBeanSongMenus is called.
     */
    public List<BeanSongMenu> getBeanSongMenus() {
        return beanSongMenus;
    }

    public void setBeanSongMenus(List<BeanSongMenu> beanSongMenus) {
        this.beanSongMenus = beanSongMenus;
    }
}
