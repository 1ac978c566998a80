/*
 * Caches string payloads by key in a local SQLite database, with one two-column table per
 * caller-chosen table name that is created on demand. saveData creates its table if needed and
 * upserts the row. queryData and deleteRow first check sqlite_master through tableExists, so
 * reading or deleting from a table that was never written returns null or 0 instead of failing.
 * onCreate creates nothing, so a fresh database stays empty until the first save.
 */
package com.sy.westudy.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WsHttpDatabaseUtil extends SQLiteOpenHelper {


    public WsHttpDatabaseUtil(Context context) {
        super(context, "WsHttpCache", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS test_table");
        onCreate(db);
    }

    // 动态建表并保存数据
    public void saveData(String tableName, String key, String data) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id primary key lets the replace-on-conflict insert below overwrite the earlier row
        // for the same key, so saving key "a" twice leaves one row holding the second data.
        String createTable = "CREATE TABLE IF NOT EXISTS " + tableName + " (id TEXT PRIMARY KEY, data TEXT)";
        db.execSQL(createTable);

        ContentValues values = new ContentValues();
        values.put("id", key);
        values.put("data", data);
        db.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // 查询数据（表不存在时返回 null，不抛出异常）
    public String queryData(String tableName, String key) {
        SQLiteDatabase db = this.getReadableDatabase();
        if (!tableExists(db, tableName)) {
            return null;
        }
        Cursor cursor = db.query(tableName, new String[]{"data"}, "id = ?", new String[]{key}, null, null, null);
        // moveToFirst is false when no row has this id, so the method falls through to return
        // null.
        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex("data");
            String data = index >= 0 ? cursor.getString(index) : null;
            cursor.close();
            return data;
        }
        cursor.close();
        return null;
    }

    public int deleteRow(String tableName, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (!tableExists(db, tableName)) {
            return 0;
        }
        String whereClause = "id = ?";
        String[] whereArgs = {id};
        return db.delete(tableName, whereClause, whereArgs);
    }

    public final boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = null;
        try {
            String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name=?";
            cursor = db.rawQuery(sql, new String[]{tableName});
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
