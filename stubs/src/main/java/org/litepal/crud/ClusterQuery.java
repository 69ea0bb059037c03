/*
 * Stand-in for LitePal 1.x's ClusterQuery (org.litepal, not served by any registry): a query built
 * by DataSupport.where/order, ended by count or find.
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private String[] conditions;
    private String orderBy;
    private String limit;

    ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        this.limit = String.valueOf(value);
        return this;
    }

    /**
     * @return the number of rows of the entity's table that match
     */
    public int count(Class<?> modelClass) {
        try (Cursor cursor = DataSupport.table(modelClass).query(modelClass.getSimpleName(), new String[]{"COUNT(*)"},
                DataSupport.clause(conditions), DataSupport.arguments(conditions), null, null, null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * @return the matching rows as entities
     */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = DataSupport.table(modelClass).query(modelClass.getSimpleName(), null,
                DataSupport.clause(conditions), DataSupport.arguments(conditions), null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                models.add(DataSupport.read(modelClass, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }
}
