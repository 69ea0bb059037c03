/*
 * Stand-in for leanback's ListRow (android.support.v17.leanback, not served at any version
 * tried): a row of items, under a header. The stand-in overlay draws no rows, so the id and
 * header are not kept.
 */
package android.support.v17.leanback.widget;

public class ListRow extends Row {

    private final ObjectAdapter adapter;

    public ListRow(long id, HeaderItem header, ObjectAdapter adapter) {
        this.adapter = adapter;
    }

    public ListRow(HeaderItem header, ObjectAdapter adapter) {
        this.adapter = adapter;
    }

    public ListRow(ObjectAdapter adapter) {
        this.adapter = adapter;
    }
}
