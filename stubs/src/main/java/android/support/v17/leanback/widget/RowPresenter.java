/*
 * Stand-in for leanback's RowPresenter (android.support.v17.leanback, not served at any version
 * tried): the presenter of a row.
 */
package android.support.v17.leanback.widget;

import android.view.View;

public abstract class RowPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
