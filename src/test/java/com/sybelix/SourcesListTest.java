/*
 * Robolectric tests of the source lists on the main screen. They start from a fresh install
 * through the splash screen, with the 103 sources stored there. They switch tabs through the
 * bottom navigation, toggle favourites, search, tap rows to open WebActivity and add sources
 * through the add dialog. Each test checks both the shown names and the rows NewsProvider returns.
 */
package com.sybelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sybelix.activities.WebActivity;
import com.sybelix.database.DatabaseContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SourcesListTest {

    private Activity main;

    @Before
    public void startOnFreshInstall() {
        // The permission prompt is another job's; granted, it starts nothing here.
        TestApp.grantNotifications();
        // Launched as the launcher would launch it, the splash screen is followed to the main
        // screen it starts.
        main = TestApp.followStart(TestApp.launch(new Intent()));
    }

    private void select(int itemId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(itemId);
    }

    private View row(String name) {
        ListView list = TestApp.list(main);
        int position = TestApp.names(main).indexOf(name);
        // setSelection scrolls the named row into range, and the measure and layout at 1080 x 1920
        // make the list create its row views. A ListView holds views only for visible rows, so the
        // child index is the position minus the first visible one.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Example: position 30 with first visible position 25 is child 5.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static List<String> favorites() {
        // Read from the provider, not the screen, so a toggle is checked where it is stored.
        return StartTest.column(DatabaseContract.FavoritesTable.CONTENT_URI, "name", "favorite = 1");
    }

    @Test
    public void eachTabListsItsCategoryAndFavoritesListsTheFavorites() {
        int[] items = {R.id.nav_news, R.id.nav_sports, R.id.nav_magazines, R.id.nav_international};
        String[] first = {"ABC Gazetesi", "A Spor", "Aktuel", "BBC"};
        // 51 + 15 + 16 + 21 = 103, every stored source, the total the last test expects.
        int[] sizes = {51, 15, 16, 21};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            List<String> names = TestApp.names(main);
            assertEquals(sizes[i], names.size());
            assertEquals(first[i], names.get(0));
        }

        // The loop ends on the international tab, so this row comes from that list; the second
        // favourite comes from the sports tab.
        row("Bloomberg").findViewById(R.id.source_favorite).performClick();
        select(R.id.nav_sports);
        row("Fanatik").findViewById(R.id.source_favorite).performClick();
        select(R.id.nav_favorites);

        // The favourites tab takes both categories and sorts them by name ignoring case.
        assertEquals(Arrays.asList("Bloomberg", "Fanatik"), TestApp.names(main));
        assertTheListAndTheBottomBarShowOnAPhone();
    }

    /**
     * Lays out the whole window at 540 x 960 px, as a phone draws it.
     */
    private void assertTheListAndTheBottomBarShowOnAPhone() {
        View window = main.getWindow().getDecorView();
        // The list must get height and rows, and the bottom bar must lie fully inside the window,
        // its top plus its height at most 960.
        window.measure(View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 540, 960);
        ListView list = TestApp.list(main);
        assertTrue(list.getHeight() > 0);
        assertTrue(list.getChildCount() > 0);
        View bottomBar = main.findViewById(R.id.bottom_navigation);
        int[] location = new int[2];
        bottomBar.getLocationInWindow(location);
        assertTrue(bottomBar.getHeight() > 0);
        assertTrue(location[1] + bottomBar.getHeight() <= 960);
    }

    @Test
    public void tappingARowOpensItsUrl() {
        View row = row("Milliyet");
        // The list reads the url from the cursor at the given position, so the id argument can be
        // 0.
        TestApp.list(main).performItemClick(row, TestApp.names(main).indexOf("Milliyet"), 0);

        Activity web = TestApp.followStart(main);

        assertTrue(web instanceof WebActivity);
        assertEquals("https://www.milliyet.com.tr/", TestApp.loadedUrl(web));
    }

    @Test
    public void favouriteToggleRedrawsTheRowAndTheFavoritesTab() {
        CheckBox box = row("Sabah").findViewById(R.id.source_favorite);
        assertFalse(box.isChecked());

        box.performClick();

        assertEquals(Arrays.asList("Sabah"), favorites());
        // The row is looked up again because the requery after the write rebinds the list, and the
        // new check box shows the stored state.
        assertTrue(((CheckBox) row("Sabah").findViewById(R.id.source_favorite)).isChecked());
        select(R.id.nav_favorites);
        assertEquals(Arrays.asList("Sabah"), TestApp.names(main));

        // Clearing the favourite from the favourites tab also empties that tab's own list, since
        // the list is requeried on the change.
        row("Sabah").findViewById(R.id.source_favorite).performClick();

        assertTrue(favorites().isEmpty());
        assertTrue(TestApp.names(main).isEmpty());
    }

    @Test
    public void searchFiltersTheListAndSubmitOrCloseHidesIt() {
        SearchView search = main.findViewById(R.id.search_view);
        assertEquals(View.GONE, search.getVisibility());
        main.findViewById(R.id.search_button).performClick();
        assertEquals(View.VISIBLE, search.getVisibility());

        search.setQuery("sabah", false);
        // LIKE in SQLite ignores case for ASCII letters, so "sabah" finds both names, sorted by
        // name.
        assertEquals(Arrays.asList("Daily Sabah", "Sabah"), TestApp.names(main));
        search.setQuery("sabah", true);
        assertEquals(View.GONE, search.getVisibility());

        main.findViewById(R.id.search_button).performClick();
        // The first close click clears the query and shows all 51 news sources again. The second
        // click, on an empty query, hides the search view.
        View close = search.findViewById(androidx.appcompat.R.id.search_close_btn);
        close.performClick();
        assertEquals(51, TestApp.names(main).size());
        close.performClick();
        assertEquals(View.GONE, search.getVisibility());
    }

    private Dialog openAddDialog(String name, String url, int category) {
        main.findViewById(R.id.add_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_field)).setText(name);
        ((EditText) dialog.findViewById(R.id.url_field)).setText(url);
        ((Spinner) dialog.findViewById(R.id.category_spinner)).setSelection(category);
        dialog.findViewById(R.id.save_button).performClick();
        return dialog;
    }

    @Test
    public void addingASourceStoresAFavouriteInTheChosenCategory() {
        Dialog dialog = openAddDialog("Local News", "local.example.org", 0);

        assertFalse(dialog.isShowing());
        assertEquals(main.getString(R.string.source_added), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("http://local.example.org"),
                StartTest.column(DatabaseContract.FavoritesTable.CONTENT_URI, "url", "name = ? AND favorite = 1 AND categories = 1", "Local News"));
        assertTrue(TestApp.names(main).contains("Local News"));
    }

    @Test
    public void addingASourceRejectsAnEmptyNameOrABadUrlAndStaysOpen() {
        String emptyName = main.getString(R.string.empty_name);
        String invalidUrl = main.getString(R.string.invalid_url);
        String[][] cases = {{"", "example.org", emptyName}, {"Name", "", invalidUrl}, {"Name", "not a url", invalidUrl}};
        for (String[] entry : cases) {
            Dialog dialog = openAddDialog(entry[0], entry[1], 1);
            assertTrue(dialog.isShowing());
            assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
            dialog.dismiss();
        }
        // Still 103 rows, so none of the rejected entries reached the database.
        assertEquals(103, StartTest.column(DatabaseContract.FavoritesTable.CONTENT_URI, "name", null).size());
    }
}
