/*
 * Subclass of MainViewPagerAdapter that also keeps a Context. Its three overrides only delegate to
 * the parent, so paging, fragments and titles behave exactly as in MainViewPagerAdapter.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;

import java.util.List;

public class TabViewPagerAdapter <T extends Fragment>extends MainViewPagerAdapter<T>{

    private Context context;
    public TabViewPagerAdapter(Context context,FragmentManager fm, List<T> fragmentlist, String[] titles) {
        super(fm, fragmentlist, titles);
        this.context = context;
    }
    @Override
    public T getItem(int position) {
        // Returns the same fragment instance the parent returns for this position.
        return super.getItem(position);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }
}
