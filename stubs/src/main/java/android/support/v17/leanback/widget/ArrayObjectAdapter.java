/*
 * Stand-in for leanback's ArrayObjectAdapter (android.support.v17.leanback, not served at any version
 * tried): an ObjectAdapter over a list.
 */
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {

    private final List<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(PresenterSelector presenterSelector) {
        super(presenterSelector);
    }

    @Override
    public int size() {
        return items.size();
    }

    /** Tells that count items from positionStart changed; the stand-in overlay draws no rows to redraw. */
    public void notifyArrayItemRangeChanged(int positionStart, int count) {
    }
}
