package com.sybelix.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Tables and content uris of the app's database, served by NewsProvider.
 */
public final class DatabaseContract {

    public static final String CONTENT_AUTHORITY = "com.sybelix.provider";
    static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Holds constants only and is never instantiated.
     */
    private DatabaseContract() {
    }

    /**
     * The news sources; favorite is 1 for a favourite, categories 1 news, 2 sports, 3 magazines,
     * 4 international.
     */
    public static final class FavoritesTable implements BaseColumns {
        public static final String TABLE_NAME = "favorites";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_FAVORITE = "favorite";
        public static final String COLUMN_CATEGORIES = "categories";
    }

    /**
     * The category headings.
     */
    public static final class SourcesTable implements BaseColumns {
        public static final String TABLE_NAME = "sources";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String COLUMN_NAME = "name";
    }
}
