/*
 * A ViewPager meant to hold pages that each contain their own inner ViewPager with id
 * id_view_pager, gating left and right D-pad keys on that inner pager's position. When the focused
 * page's inner pager is on its last page a right press, or on its first page a left press, is
 * reported unhandled without being dispatched; otherwise keys go through the normal ViewPager
 * dispatch. setCurrentItem(int) animates according to a configurable flag.
 */
package com.beltebex.kuyqitv.custom.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.beltebex.kuyqitv.R;

public class NestedViewPager extends ViewPager {
    /**
     * Read by setCurrentItem(int) below; true by default, so page changes animate unless
     * setSmoothScroll(false) is called.
     */
    private boolean smoothScroll = true;

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        int keyCode = event.getKeyCode();
        // The page holding focus gets the key; a child's index is not its page position
        ViewPager childViewPager = getFocusedChild().findViewById(R.id.id_view_pager);
        int childViewPagerCurrItem = childViewPager.getCurrentItem();
        int childViewPagerPageCount = childViewPager.getAdapter().getCount();
        // Example: an inner pager with 3 pages at item 2 gets DPAD_RIGHT, so the key is reported
        // unhandled and neither pager moves; at item 0 or 1 the event is dispatched normally.
        if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if(childViewPagerCurrItem == childViewPagerPageCount - 1) {
                handled = false;
            } else {
                handled = super.dispatchKeyEvent(event);
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if(childViewPagerCurrItem == 0) {
                handled = false;
            } else {
                handled = super.dispatchKeyEvent(event);
            }
        } else {
            // Every other key, including up, down and centre, takes the normal dispatch path.
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }


    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScroll);
    }
}
