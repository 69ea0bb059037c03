package com.beltebex.kuyqitv.custom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * ViewPager whose page changes only through setCurrentItem: swipes and D-pad keys do not turn the
 * page, so the keys move the focus between the views of the page and out of the pager.
 */
public class TvNoScrollerViewPager extends ViewPager {
    private boolean smoothScroll = true;

    public TvNoScrollerViewPager(Context context) {
        super(context);
    }

    public TvNoScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScroll);
    }
}
