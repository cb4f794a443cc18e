/*
 * Main screen that shows one news list at a time in a single fragment container, switched by
 * bottom navigation. It also offers a search field that filters the current list, a dialog that
 * adds a user source to the favorites content provider, sharing, a settings button and an adaptive
 * banner ad. onCreate wires every view and picks the starting tab from a preference. After more
 * than three launches it may show a rating prompt, it subscribes to the push topic when that is
 * enabled, and it asks for the notification permission until a flag records the prompt.
 * refreshFragment and filterFragment act only when the container holds a NewsListFragment.
 */
package com.sybelix.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sybelix.R;
import com.sybelix.database.DatabaseContract;

import fragments.NewsListFragment;
import prefs.FirstRunPrefs;

public class MainActivity extends AppCompatActivity {

    private SearchView searchView;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; launching it shows the system permission prompt.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onPermissionResult);

    /**
     * Builds the add-source dialog. The save button passes the dialog's own fields and spinner to
     * saveSource, which dismisses the dialog only when the input passes validation.
     */
    private void showAddSourceDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_source);
        dialog.setTitle(getString(R.string.add_source_title));

        Spinner spinner = dialog.findViewById(R.id.category_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.categories, android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        EditText nameField = dialog.findViewById(R.id.name_field);
        EditText urlField = dialog.findViewById(R.id.url_field);

        Button saveButton = dialog.findViewById(R.id.save_button);
        saveButton.setOnClickListener(v -> saveSource(nameField, urlField, spinner, dialog, v));
        dialog.show();
    }

    /**
     * Acts only on Android 13 (API 33) and later, where posting notifications needs a runtime
     * permission, and only when that permission is not yet granted. When the system reports that a
     * rationale is due, the explanation dialog is shown instead of the prompt.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    showNotificationRationale();
                } else {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp, which the adaptive banner API expects. For
     * example, 1080 px at density 2.625 gives 411.43, and the cast truncates it to 411 dp.
     */
    private AdSize adaptiveBannerSize() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Checks in order: the name must be non-empty, the URL must be non-empty, then a scheme is
     * added if needed and the whole URL must match Patterns.WEB_URL. Any failure shows a toast and
     * leaves the dialog open.
     */
    private void saveSource(EditText nameField, EditText urlField, Spinner spinner, Dialog dialog, View v) {
        String name = nameField.getText().toString();
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.empty_name), Toast.LENGTH_SHORT).show();
            return;
        }
        String url = urlField.getText().toString();
        if (url.isEmpty()) {
            Toast.makeText(this, getString(R.string.invalid_url), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!url.startsWith("http")) {
            url = String.format("http://%s", url.trim());
        }
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            Toast.makeText(this, getString(R.string.invalid_url), Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("favorite", 1);
        values.put("url", url);
        // Spinner positions start at 0, so the stored category is the position plus one; the first
        // entry is stored as 1.
        values.put("categories", spinner.getSelectedItemPosition() + 1);
        getContentResolver().insert(DatabaseContract.FavoritesTable.CONTENT_URI, values);

        // Reloads the visible list so the new source appears without switching tabs.
        refreshFragment();
        Toast.makeText(this, getString(R.string.source_added), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * Records that the permission was asked whatever the outcome; the granted value is not used.
     */
    private void onPermissionResult(Boolean granted) {
        FirstRunPrefs.markNotificationAsked(this);
    }

    /**
     * Maps each bottom-navigation item to a new list fragment, using categories 1 to 4 plus a
     * separate favorites list. Returning false for an unknown id leaves that item unselected.
     */
    private boolean onNavigationItem(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_news) {
            showFragment(NewsListFragment.newInstance(1));
            return true;
        }
        if (id == R.id.nav_sports) {
            showFragment(NewsListFragment.newInstance(2));
            return true;
        }
        if (id == R.id.nav_magazines) {
            showFragment(NewsListFragment.newInstance(3));
            return true;
        }
        if (id == R.id.nav_international) {
            showFragment(NewsListFragment.newInstance(4));
            return true;
        }
        if (id == R.id.nav_favorites) {
            showFragment(NewsListFragment.newFavoritesInstance());
            return true;
        }
        return false;
    }

    private void openSettings(View v) {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Used as the close listener. Returning false lets the SearchView continue its default close
     * handling after the field is hidden.
     */
    private boolean hideSearchView() {
        searchView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Clears the hint and expands the field with setIconified(false) so the user can type at once;
     * the IME option shows a search key on the keyboard.
     */
    private void showSearchView(View v) {
        searchView.setVisibility(View.VISIBLE);
        searchView.setQueryHint("");
        searchView.requestFocus();
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setIconified(false);
    }

    private void onShareClick(View v) {
        shareApp();
    }

    private void onAddSourceClick(View v) {
        showAddSourceDialog();
    }

    private void openPlayStore(DialogInterface dialog, int which) {
        try {
            Uri uri = Uri.parse("market://details?id=com.gazeteleri");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            FirstRunPrefs.markRated(this);
        } catch (ActivityNotFoundException e) {
            // Play Store not available
        }
    }

    private static void onRateCancel(DialogInterface dialog, int which) {
        // No-op: user dismissed the rating dialog
    }

    private void onPermissionDialogConfirm(DialogInterface dialog, int which) {
        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static void onPermissionDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Created in code so that its adaptive size can be computed from the current screen width. The
     * unit id and size are set before loadAd, which needs both.
     */
    private void loadBannerAd() {
        BaseAdView banner = new AdView(this);
        banner.setAdUnitId(getString(R.string.banner_ad_unit_id));
        banner.setAdSize(adaptiveBannerSize());

        LinearLayout container = findViewById(R.id.banner_container);
        container.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Replaces whatever fragment is in the container. The transaction is not added to the back
     * stack, so Back leaves the activity rather than returning to the previous tab.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.gazeteleri");
        startActivity(Intent.createChooser(intent, getString(R.string.share_chooser_title)));
    }

    /**
     * Marks the prompt as asked before the dialog appears, so answering No still counts as asked.
     */
    private void showNotificationRationale() {
        FirstRunPrefs.markNotificationAsked(this);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.notification_rationale_title))
                .setMessage(getString(R.string.notification_rationale_message))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> onPermissionDialogConfirm(dialog, which))
                .setNegativeButton(android.R.string.no, (dialog, which) -> onPermissionDialogCancel(dialog, which))
                .create()
                .show();
    }

    public void refreshFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof NewsListFragment) {
            ((NewsListFragment) fragment).refreshList();
        }
    }

    public void filterFragment(String query) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof NewsListFragment) {
            ((NewsListFragment) fragment).filterList(query);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the resource flag does not lock orientation, every sensor orientation is allowed;
        // otherwise the orientation is left unchanged.
        if (!getResources().getBoolean(R.bool.lock_orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        setContentView(R.layout.activity_main);
        loadBannerAd();

        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        bottomNav.setOnNavigationItemSelectedListener(this::onNavigationItem);

        findViewById(R.id.settings_button)
                .setOnClickListener(this::openSettings);

        searchView = findViewById(R.id.search_view);
        // Looks up the SearchView's inner text field by id to recolor its text and hint white. The
        // null check covers a layout in which that id is absent.
        EditText searchText = searchView.findViewById(R.id.search_src_text);
        if (searchText != null) {
            searchText.setTextColor(Color.WHITE);
            searchText.setHintTextColor(Color.WHITE);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // On each change, observers of the favorites URI are notified before the visible
                // list is filtered by the new query. Returning true marks the change as handled.
                getContentResolver().notifyChange(DatabaseContract.FavoritesTable.CONTENT_URI, null);
                filterFragment(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                searchView.setVisibility(View.GONE);
                return false;
            }
        });

        searchView.setOnCloseListener(this::hideSearchView);

        findViewById(R.id.search_button)
                .setOnClickListener(this::showSearchView);

        findViewById(R.id.share_button)
                .setOnClickListener(this::onShareClick);

        findViewById(R.id.add_button)
                .setOnClickListener(this::onAddSourceClick);

        // This preference opens the favorites tab; otherwise the news tab (category 1) opens.
        // Selecting the item also runs onNavigationItem through the listener set above. The
        // explicit replace runs only on a fresh start and uses commitAllowingStateLoss, so it does
        // not throw if state has already been saved.
        if (FirstRunPrefs.isSportsFirst(this)) {
            bottomNav.setSelectedItemId(R.id.nav_favorites);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, NewsListFragment.newFavoritesInstance()).commitAllowingStateLoss();
            }
        } else {
            bottomNav.setSelectedItemId(R.id.nav_news);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, NewsListFragment.newInstance(1)).commitAllowingStateLoss();
            }
        }

        int launchCount = FirstRunPrefs.getLaunchCount(this);
        // Requires more than three launches, so the prompt first appears when the count is 4. It
        // is skipped when either the rated flag or the dismissed flag is set.
        boolean shouldPromptRating = launchCount > 3
                && !FirstRunPrefs.isRated(this)
                && !FirstRunPrefs.isRateDismissed(this);

        if (shouldPromptRating) {
            // Recorded before the dialog appears, so the record holds even if the user leaves
            // without choosing.
            FirstRunPrefs.markRatePromptShown(this);
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.rate_title))
                    .setMessage(getString(R.string.rate_message))
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> openPlayStore(dialog, which))
                    .setNegativeButton(android.R.string.no, (dialog, which) -> onRateCancel(dialog, which))
                    .show();
        }

        // Subscribes to the same topic that the settings switch toggles, and does so on every
        // create while notifications are enabled.
        if (FirstRunPrefs.isNotificationsEnabled(this)) {
            FirebaseMessaging.getInstance().subscribeToTopic("com.gazeteleri");
        }

        if (!FirstRunPrefs.isNotificationPromptShown(this)) {
            requestNotificationPermission();
        }
    }
}
