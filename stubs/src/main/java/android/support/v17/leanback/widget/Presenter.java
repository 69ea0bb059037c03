/*
 * Stand-in for leanback's Presenter (android.support.v17.leanback, not served at any version
 * tried): makes and binds the views of rows and items. The stand-in overlay
 * draws no rows, so only the view holder is here.
 */
package android.support.v17.leanback.widget;

import android.view.View;

public abstract class Presenter {

    public static class ViewHolder {
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
