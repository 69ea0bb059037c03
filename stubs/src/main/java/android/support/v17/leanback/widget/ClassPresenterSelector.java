/*
 * Stand-in for leanback's ClassPresenterSelector (android.support.v17.leanback, not served at any version
 * tried): picks a presenter by the item's class, or the
 * nearest superclass that has one.
 */
package android.support.v17.leanback.widget;

import java.util.HashMap;
import java.util.Map;

public class ClassPresenterSelector extends PresenterSelector {

    private final Map<Class<?>, Presenter> presenters = new HashMap<>();

    public ClassPresenterSelector addClassPresenter(Class<?> cls, Presenter presenter) {
        presenters.put(cls, presenter);
        return this;
    }

    @Override
    public Presenter getPresenter(Object item) {
        for (Class<?> cls = item.getClass(); cls != null; cls = cls.getSuperclass()) {
            Presenter presenter = presenters.get(cls);
            if (presenter != null) {
                return presenter;
            }
        }
        return null;
    }
}
