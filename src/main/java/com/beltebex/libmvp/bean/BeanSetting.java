package com.beltebex.libmvp.bean;

import android.app.Fragment;

/**
 * A settings tab: its title and the page it shows.
 */
public class BeanSetting {
    private String name;
    private Fragment fragment;

    public BeanSetting(String name, Fragment fragment) {
        this.name = name;
        this.fragment = fragment;
    }

    public String getName() {
        return name;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
