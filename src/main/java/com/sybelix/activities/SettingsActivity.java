/*
 * Settings screen with a banner ad, an up button, and two switches that store the notification and
 * personalized-ads preferences. The notification switch also subscribes to or unsubscribes from
 * the push topic straight away, and a link opens the privacy policy in a browser.
 */
package com.sybelix.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sybelix.R;

import prefs.FirstRunPrefs;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Stores the preference first, then changes the topic subscription to match. MainActivity and
     * MessageService read the same preference before subscribing.
     */
    private void onNotificationsToggled(CompoundButton button, boolean checked) {
        FirstRunPrefs.setNotificationsEnabled(this, checked);
        if (checked) {
            FirebaseMessaging.getInstance().subscribeToTopic("com.gazeteleri");
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("com.gazeteleri");
        }
    }

    /**
     * Only stores the choice; the ad request made in onCreate does not read it.
     */
    private void onPersonalizedAdsToggled(CompoundButton button, boolean checked) {
        FirstRunPrefs.setAdsPersonalized(this, checked);
    }

    private void openPrivacyPolicy(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://policy-site.example/privacy-news.html"));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the same orientation rule as the main screen.
        if (!getResources().getBoolean(R.bool.lock_orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        setContentView(R.layout.activity_settings);

        AdView adView = findViewById(R.id.ad_view);
        adView.loadAd(new AdRequest.Builder().build());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.settings_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        }

        SwitchMaterial notifSwitch = findViewById(R.id.notifications_switch);
        SwitchMaterial adsSwitch = findViewById(R.id.personalized_ads_switch);

        // Each switch is set from the stored value before its listener is attached, so this
        // initial setChecked does not fire the listener and rewrite the preference or the
        // subscription.
        notifSwitch.setChecked(FirstRunPrefs.isNotificationsEnabled(this));
        notifSwitch.setOnCheckedChangeListener(this::onNotificationsToggled);

        adsSwitch.setChecked(FirstRunPrefs.isAdsPersonalized(this));
        adsSwitch.setOnCheckedChangeListener(this::onPersonalizedAdsToggled);

        findViewById(R.id.privacy_policy)
                .setOnClickListener(this::openPrivacyPolicy);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back. The event is still passed to the superclass, and
        // its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
