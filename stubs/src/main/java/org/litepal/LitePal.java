/*
 * Stand-in for LitePal 1.x (org.litepal, not served by any registry): opens the app's database.
 * Tables are made from the entity classes' fields when first used (see crud.DataSupport).
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    /**
     * Call once, in Application.onCreate, before the first query.
     */
    public static synchronized void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
        database = null;
    }

    /**
     * @return the database, opened on first use
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
