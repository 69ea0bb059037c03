/*
 * Stores one row per download task in the SQLite table download_task of download.db, keyed by the
 * task id. DownloadTaskManager writes a task's state and progress through save at each change and
 * reads them back through queryById when it continues a download. save inserts or replaces the
 * whole row, delete removes it by id, and queryById rebuilds a DownloadTask with its stored state
 * and sizes.
 */
package com.beltebex.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download tasks kept across starts, so a paused or finished download is known again.
 */
public class DownloadDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "download_task";

    public DownloadDBHelper(Context context) {
        // Schema version 1; onCreate runs only when the database file is first created, so a
        // changed CREATE statement does not reach an existing database.
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Sizes are byte counts stored as INTEGER, which holds the task's long values; state holds
        // the enum constant's name as text.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, file_path TEXT, file_name TEXT,"
                + " title TEXT, thumbnail TEXT, state TEXT, finished_size INTEGER, total_size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void save(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getId());
        values.put("url", task.getUrl());
        values.put("file_path", task.getFilePath());
        values.put("file_name", task.getFileName());
        values.put("title", task.getTitle());
        values.put("thumbnail", task.getThumbnail());
        // Stored by name, for example "PAUSE", and read back with valueOf, so renaming a constant
        // makes rows saved under the old name fail to load with IllegalArgumentException.
        values.put("state", task.getDownloadState().name());
        values.put("finished_size", task.getFinishedSize());
        values.put("total_size", task.getTotalSize());
        // CONFLICT_REPLACE turns a second save of the same id into an overwrite, so each call
        // leaves exactly the task's current fields in the row.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void delete(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /**
     * @return the stored task, or null when there is none
     */
    public DownloadTask queryById(String id) {
        // The try-with-resources closes the cursor on every path, the null return included.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "id = ?", new String[]{id}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The package-private String-id constructor keeps the stored id exactly as saved,
            // instead of deriving it from the URL or an int.
            DownloadTask task = new DownloadTask(id, cursor.getString(cursor.getColumnIndex("url")),
                    cursor.getString(cursor.getColumnIndex("file_path")), cursor.getString(cursor.getColumnIndex("file_name")),
                    cursor.getString(cursor.getColumnIndex("title")), cursor.getString(cursor.getColumnIndex("thumbnail")));
            task.setDownloadState(DownloadState.valueOf(cursor.getString(cursor.getColumnIndex("state"))));
            task.setFinishedSize(cursor.getLong(cursor.getColumnIndex("finished_size")));
            task.setTotalSize(cursor.getLong(cursor.getColumnIndex("total_size")));
            return task;
        }
    }
}
