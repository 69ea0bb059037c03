/*
 * Pages a fixed list of framework fragments in a ViewPager, with one tab title per page. Both the
 * fragment and the title are picked by position, so titles needs at least as many entries as the
 * list.
 */
package com.beltebex.kuyqitv.custom.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

public class MainViewPagerAdapter <T extends Fragment>extends FragmentPagerAdapter{

        private List<T> fragmentlist;
        private String[] titles;

        public MainViewPagerAdapter(FragmentManager fm,List<T> fragmentlist,String[] titles) {
            super(fm);
            this.fragmentlist=fragmentlist;
            this.titles=titles;
        }

        @Override
        public T getItem(int position) {
            // Returns the fragment instance the caller supplied.
            return fragmentlist.get(position);
        }


        @Override
        public int getCount() {
            return fragmentlist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the array directly, so an array shorter than the fragment list throws for
            // the extra pages.
            return titles[position];
        }
    }
