/*
 * A Leanback ListRow that also carries a typed list of the data behind its items, alongside the
 * ObjectAdapter the row displays. Each constructor forwards to the matching ListRow constructor
 * and stores the list as given. Nothing here keeps the list and the adapter in step, so callers
 * must update both.
 */
package com.beltebex.kuyqitv.custom.mvp.rowItem;

import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;

import java.util.ArrayList;

public class DataListRow<T> extends ListRow {
    private ArrayList<T> list;

    public DataListRow(HeaderItem header, ObjectAdapter adapter, ArrayList<T> list) {
        super(header, adapter);
        this.list = list;
    }

    public DataListRow(long id, HeaderItem header, ObjectAdapter adapter, ArrayList<T> list) {
        super(id, header, adapter);
        this.list = list;
    }

    public DataListRow(ObjectAdapter adapter, ArrayList<T> list) {
        super(adapter);
        this.list = list;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
