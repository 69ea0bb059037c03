/*
 * Stand-in for the evilbinary TV widgets' TvHorizontalScrollView (org.evilbinary.tv.widget, not served by any
 * registry): a HorizontalScrollView for the home row, with the plain HorizontalScrollView behaviour.
 */
package org.evilbinary.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TvHorizontalScrollView extends HorizontalScrollView {

    public TvHorizontalScrollView(Context context) {
        super(context);
    }

    public TvHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
