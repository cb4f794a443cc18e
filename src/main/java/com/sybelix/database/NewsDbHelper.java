/*
 * Creates the SQLite schema behind NewsProvider: one table of sources, each with a name, url,
 * optional image, favourite flag and category number, and one table of category headings.
 */
package com.sybelix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelix.database.DatabaseContract.FavoritesTable;
import com.sybelix.database.DatabaseContract.SourcesTable;

public class NewsDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "news.db";
    private static final int DATABASE_VERSION = 1;

    public NewsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. The favorite column defaults to 0,
        // so a row inserted without it is not a favourite. Name, url and categories must always be
        // given, or the insert fails.
        db.execSQL("CREATE TABLE " + FavoritesTable.TABLE_NAME + " ("
                + FavoritesTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + FavoritesTable.COLUMN_NAME + " TEXT NOT NULL, "
                + FavoritesTable.COLUMN_URL + " TEXT NOT NULL, "
                + FavoritesTable.COLUMN_IMAGE + " TEXT, "
                + FavoritesTable.COLUMN_FAVORITE + " INTEGER NOT NULL DEFAULT 0, "
                + FavoritesTable.COLUMN_CATEGORIES + " INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE " + SourcesTable.TABLE_NAME + " ("
                + SourcesTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SourcesTable.COLUMN_NAME + " TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one schema version exists so far.
    }
}
