/*
 * Stand-in for leanback's OnItemViewSelectedListener (android.support.v17.leanback, not served at any version
 * tried): told when an item of a row is selected.
 */
package android.support.v17.leanback.widget;

public interface OnItemViewSelectedListener {

    void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                        RowPresenter.ViewHolder rowViewHolder, Row row);
}
