/*
 * Launch screen that starts the ads SDK. On a fresh start it either runs the source-seeding task
 * on first run, or routes onward: to a web page with the main screen beneath it when a "url" extra
 * is present, otherwise straight to the main screen.
 */
package com.sybelix;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.sybelix.activities.MainActivity;
import com.sybelix.activities.WebActivity;

import newssources.SeedSourcesTask;
import prefs.FirstRunPrefs;

public class SplashActivity extends AppCompatActivity {

    /**
     * Callback passed to MobileAds.initialize; it does nothing with the returned status.
     */
    private static void onAdsInitialized(InitializationStatus status) {
        // Nothing to do once ads are initialized
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        MobileAds.initialize(this, SplashActivity::onAdsInitialized);

        // Skipped when the activity is recreated, for example after rotation, so that seeding or
        // navigation is not started a second time.
        if (savedInstanceState == null) {
            if (FirstRunPrefs.isFirstRun(this)) {
                // Runs on the shared thread pool rather than the default serial executor, so it
                // does not wait behind other AsyncTasks; this branch starts no activity itself.
                new SeedSourcesTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                FirstRunPrefs.markFirstRunDone(this);
                if (getIntent().getExtras() != null && getIntent().hasExtra("url")) {
                    Intent webIntent = new Intent(this, WebActivity.class);
                    webIntent.putExtra("url", getIntent().getExtras().getString("url"));
                    // The built stack places MainActivity under WebActivity, so pressing Back on
                    // the page returns to the main screen instead of leaving the app.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(MainActivity.class);
                    stackBuilder.addNextIntent(webIntent);
                    stackBuilder.startActivities();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }
        }
    }
}
