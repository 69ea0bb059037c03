/*
 * Stand-in for LitePal 1.x (org.litepal, not served by any registry): opens the app's database.
 * Tables are made from the entity classes' fields when first used (see crud.DataSupport).
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static SQLiteDatabase database;

    /**
     * Call once, in Application.onCreate, before the first query.
     */
    public static void initialize(Context context) {
        database = context.getApplicationContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        return database;
    }
}
