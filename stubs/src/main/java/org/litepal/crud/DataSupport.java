/*
 * Stand-in for LitePal 1.x's DataSupport (org.litepal, not served by any registry): the base class
 * of the entities and the queries the app makes. An entity's table is named after its class and has
 * an integer primary key "id" plus one column per field of the entity (int, long, boolean, double,
 * String); it is created on first use. Values always go in as SQL parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /**
     * Inserts this entity as a new row.
     *
     * @return whether the row was written
     */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return table(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }

    /**
     * @param conditions a WHERE clause with '?' placeholders, followed by their values
     */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    /**
     * @param column an ORDER BY clause, e.g. "time desc"
     */
    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    /**
     * @param conditions a WHERE clause with '?' placeholders, followed by their values; none deletes all rows
     * @return the number of rows deleted
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), clause(conditions), arguments(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] arguments(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    /**
     * The database, with the entity's table created if it is not there yet.
     */
    static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase database = LitePal.getDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            sql.append(", ").append(field.getName()).append(type == String.class ? " TEXT"
                    : type == double.class || type == float.class ? " REAL" : " INTEGER");
        }
        database.execSQL(sql.append(')').toString());
        return database;
    }

    /**
     * The entity's own instance fields, accessible.
     */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                    && !field.isSynthetic() && !field.getName().equals("id")) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Builds an entity from the cursor's current row.
     */
    static <T> T read(Class<T> modelClass, Cursor cursor) throws ReflectiveOperationException {
        T model = modelClass.getDeclaredConstructor().newInstance();
        for (Field field : fields(modelClass)) {
            int column = cursor.getColumnIndex(field.getName());
            Class<?> type = field.getType();
            if (column < 0 || cursor.isNull(column)) {
                continue;
            }
            if (type == String.class) {
                field.set(model, cursor.getString(column));
            } else if (type == int.class) {
                field.setInt(model, cursor.getInt(column));
            } else if (type == long.class) {
                field.setLong(model, cursor.getLong(column));
            } else if (type == boolean.class) {
                field.setBoolean(model, cursor.getInt(column) != 0);
            } else if (type == double.class) {
                field.setDouble(model, cursor.getDouble(column));
            } else if (type == float.class) {
                field.setFloat(model, cursor.getFloat(column));
            }
        }
        return model;
    }
}
