/*
 * Stand-in for the evilbinary TV widgets' FocusRecyclerView (org.evilbinary.tv.widget, not served
 * by any registry): a RecyclerView for D-pad use that keeps focus on its items at its two ends
 * along the way it scrolls, unless setFocusOutAble(true) lets focus leave the list there too.
 * Across that way, and from a list that shows all its items (a grid nested in another list),
 * focus leaves it.
 */
package org.evilbinary.tv.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FocusRecyclerView extends RecyclerView {

    private boolean focusOutAble;

    public FocusRecyclerView(Context context) {
        super(context);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFocusOutAble(boolean focusOutAble) {
        this.focusOutAble = focusOutAble;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (focusOutAble || (next != null && (isDescendant(next) || !scrolls(direction)))) {
            return next;
        }
        // At an end along the way the list scrolls the focused item keeps focus.
        return focused;
    }

    private boolean scrolls(int direction) {
        if (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) {
            return canScrollHorizontally(-1) || canScrollHorizontally(1);
        }
        return canScrollVertically(-1) || canScrollVertically(1);
    }

    private boolean isDescendant(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == this) {
                return true;
            }
        }
        return false;
    }
}
