/*
 * Stand-in for the evilbinary TV widgets' TvGridView (org.evilbinary.tv.widget, not served by any
 * registry): a GridView for the on-screen keyboards, with the plain GridView behaviour.
 */
package org.evilbinary.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class TvGridView extends GridView {

    public TvGridView(Context context) {
        super(context);
    }

    public TvGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
