/*
 * Stand-in for leanback's PresenterSelector (android.support.v17.leanback, not served at any version
 * tried): picks the presenter of an item.
 */
package android.support.v17.leanback.widget;

public abstract class PresenterSelector {

    public abstract Presenter getPresenter(Object item);
}
