/*
 * Exposes the two tables through a content provider. Each uri is mapped to a table name, and reads
 * return cursors that watch their uri. Inserts, bulk inserts and updates write through
 * NewsDbHelper and then notify that uri, which is how open lists refresh themselves. Deletion is
 * refused with an exception.
 */
package com.sybelix.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the sources (FavoritesTable) and the category headings (SourcesTable). Every change
 * notifies the observers of its table's uri.
 */
public class NewsProvider extends ContentProvider {

    /**
     * Only the bare table paths are registered, code 1 for sources and 2 for headings, so a uri
     * with an id appended matches neither.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(DatabaseContract.CONTENT_AUTHORITY, DatabaseContract.FavoritesTable.TABLE_NAME, 1);
        MATCHER.addURI(DatabaseContract.CONTENT_AUTHORITY, DatabaseContract.SourcesTable.TABLE_NAME, 2);
    }

    private NewsDbHelper helper;

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case 1:
                return DatabaseContract.FavoritesTable.TABLE_NAME;
            case 2:
                return DatabaseContract.SourcesTable.TABLE_NAME;
            default:
                // query, insert, bulkInsert and update all call this first, so an unknown uri
                // fails before the database is opened.
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public boolean onCreate() {
        helper = new NewsDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection,
                selectionArgs, null, null, sortOrder);
        // Lets the cursor's owner hear the notifyChange calls that later writes make on the same
        // uri.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow throws on a broken constraint, such as a missing name, so a failed row
        // sends no notification.
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        // All rows share one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful, every row is rolled back, and observers are not notified.
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                db.insertOrThrow(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        // An update that matched no rows stays silent, so observers do not requery for nothing.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Sources are not deleted");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
