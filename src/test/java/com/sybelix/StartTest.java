/*
 * Launches the splash activity with the launcher intent and follows the activity it starts, then
 * checks the stored data through the content provider. A first launch must leave four categories
 * and 103 sources, none of them favorites, and the main list must show the first category's 51
 * names. A second launch must start MainActivity and finish itself while leaving the data
 * unchanged. A url extra must end in a WebActivity whose WebView loaded that url.
 */
package com.sybelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sybelix.activities.MainActivity;
import com.sybelix.activities.WebActivity;
import com.sybelix.database.DatabaseContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Queries the uri sorted by _id and collects the named column of each row in that order. The
     * args fill the ? marks in selection, and a column the cursor lacks throws instead of adding
     * null.
     */
    static List<String> column(Uri uri, String column, String selection, String... args) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = TestApp.context().getContentResolver().query(uri, null, selection, args, "_id")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    private static void assertSeeded() {
        assertEquals(Arrays.asList("News", "International", "Magazines", "Sports"),
                column(DatabaseContract.SourcesTable.CONTENT_URI, "name", null));
        Uri sources = DatabaseContract.FavoritesTable.CONTENT_URI;
        assertEquals(103, column(sources, "name", null).size());
        // The counts for category values 1 to 4 add up to the 103 total (51+15+16+21), so every
        // seeded source matches exactly one of these values.
        int[] perCategory = {51, 15, 16, 21};
        for (int category = 1; category <= 4; category++) {
            // The int is turned into a string because query selection arguments are strings.
            assertEquals(perCategory[category - 1], column(sources, "name", "categories = ?", "" + category).size());
        }
        assertEquals(0, column(sources, "name", "favorite != 0").size());
    }

    @Test
    public void freshInstallSeedsTheSourcesAndOpensTheNewsList() {
        Activity main = TestApp.followStart(TestApp.launch(new Intent()));

        assertTrue(main instanceof MainActivity);
        assertSeeded();
        List<String> shown = TestApp.names(main);
        assertEquals(51, shown.size());
        assertEquals("ABC Gazetesi", shown.get(0));
        assertTrue(shown.contains("Milliyet"));
    }

    @Test
    public void laterLaunchOpensMainAtOnceAndWritesNothing() {
        TestApp.followStart(TestApp.launch(new Intent()));

        Activity splash = TestApp.launch(new Intent());

        // The started intent is only read, not followed, so no MainActivity is created here.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The seed check afterwards shows that the second launch left the counts and favorite
        // flags as the first launch wrote them.
        assertTrue(splash.isFinishing());
        assertSeeded();
    }

    @Test
    public void urlExtraOpensWebActivityOnThatUrl() {
        TestApp.followStart(TestApp.launch(new Intent()));

        Activity web = TestApp.followStart(TestApp.launch(new Intent().putExtra("url", "https://example.org/news")));

        assertTrue(web instanceof WebActivity);
        assertEquals("https://example.org/news", TestApp.loadedUrl(web));
    }
}
