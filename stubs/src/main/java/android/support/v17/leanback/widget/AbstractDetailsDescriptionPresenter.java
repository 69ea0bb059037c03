/*
 * Stand-in for leanback's AbstractDetailsDescriptionPresenter (android.support.v17.leanback, not served at any version
 * tried): binds an item into a title and a subtitle.
 */
package android.support.v17.leanback.widget;

import android.view.View;
import android.widget.TextView;

public abstract class AbstractDetailsDescriptionPresenter extends Presenter {

    public static class ViewHolder extends Presenter.ViewHolder {
        private final TextView title;
        private final TextView subtitle;

        public ViewHolder(View view, TextView title, TextView subtitle) {
            super(view);
            this.title = title;
            this.subtitle = subtitle;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getSubtitle() {
            return subtitle;
        }
    }

    protected abstract void onBindDescription(ViewHolder viewHolder, Object item);
}
