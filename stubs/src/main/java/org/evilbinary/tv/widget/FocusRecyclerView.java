/*
 * Stand-in for the evilbinary TV widgets' FocusRecyclerView (org.evilbinary.tv.widget, not served
 * by any registry): a RecyclerView for D-pad use that keeps focus on its items at its edges
 * unless setFocusOutAble(true) lets focus leave the list.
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
        if (focusOutAble || (next != null && isDescendant(next))) {
            return next;
        }
        // At an edge the focused item keeps focus.
        return focused;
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
