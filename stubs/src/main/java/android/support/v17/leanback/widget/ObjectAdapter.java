/*
 * Stand-in for leanback's ObjectAdapter (android.support.v17.leanback, not served at any version
 * tried): the items of a row or a list of rows, with the selector of
 * their presenters.
 */
package android.support.v17.leanback.widget;

public abstract class ObjectAdapter {

    private final PresenterSelector presenterSelector;

    public ObjectAdapter(PresenterSelector presenterSelector) {
        this.presenterSelector = presenterSelector;
    }

    public final Presenter getPresenter(Object item) {
        return presenterSelector.getPresenter(item);
    }

    public abstract int size();
}
