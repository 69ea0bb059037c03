/*
 * Stand-in for leanback's ListRowPresenter (android.support.v17.leanback, not served at any version
 * tried): the presenter of a ListRow.
 */
package android.support.v17.leanback.widget;

public class ListRowPresenter extends RowPresenter {
}
