/*
 * Keeps the widgets' city list in one SQLite table keyed by id. Each public method opens the
 * database through the helper, runs one query, insert or delete, and closes the helper before
 * returning, so the methods need no call order.
 */
package com.jalrira.cihan.havadurumu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The widgets' city list: one row per city (id, name, code).
 */
public class WeatherDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "havadurumu.db";
    private static final int DB_VERSION = 1;

    public WeatherDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the INTEGER PRIMARY KEY, so a repeated id is refused.
        db.execSQL("CREATE TABLE cities (id INTEGER PRIMARY KEY, name TEXT, code TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored city and leaves an empty table.
        db.execSQL("DROP TABLE IF EXISTS cities");
        onCreate(db);
    }

    public List<String> getStoredCities() {
        List<String> names = new ArrayList<>();
        // Rows come back ordered by id, not by insertion order.
        Cursor cursor = getReadableDatabase().query("cities", new String[]{"name"}, null, null, null, null, "id");
        try {
            while (cursor.moveToNext())
                names.add(cursor.getString(0));
        } finally {
            cursor.close();
            // Closing in finally releases the database even if reading a row throws.
            close();
        }
        return names;
    }

    public void clearCities() {
        getWritableDatabase().delete("cities", null, null);
        close();
    }

    public void saveCity(int id, String name, String code) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("code", code);
        // With a repeated id, insert returns -1 rather than throwing, and the earlier row stays.
        getWritableDatabase().insert("cities", null, values);
        close();
    }
}
