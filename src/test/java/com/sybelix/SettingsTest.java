/*
 * Robolectric tests of the settings screen, opened the way a user opens it: from MainActivity's
 * settings button, following the activity that click starts. They check the toolbar and its up
 * button, the two switches and what each stores, the privacy policy link and the banner ad.
 */
package com.sybelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.sybelix.activities.MainActivity;
import com.sybelix.activities.SettingsActivity;

import prefs.FirstRunPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Activity settings;

    @Before
    public void openSettingsFromMain() {
        // Granted first, so the main screen starts no permission request before the click.
        TestApp.grantNotifications();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings_button).performClick();
        // settings is whatever activity the click started; the first test checks that it is
        // SettingsActivity.
        settings = TestApp.followStart(main);
    }

    @Test
    public void settingsShowsItsToolbarAndUpReturns() {
        assertTrue(settings instanceof SettingsActivity);
        Toolbar toolbar = settings.findViewById(R.id.toolbar);
        assertEquals(settings.getString(R.string.settings_title), toolbar.getTitle());
        ActionBar actionBar = ((AppCompatActivity) settings).getSupportActionBar();
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNotNull(toolbar.getNavigationIcon());

        // The up arrow is the toolbar's ImageButton child, so clicking each such child presses it.
        // Finishing the activity is the expected result.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }

        assertTrue(settings.isFinishing());
    }

    @Test
    public void notificationsSwitchStoresAndFollowsTheTopic() {
        SwitchMaterial notifications = settings.findViewById(R.id.notifications_switch);
        // Starts checked because notifications default to on in FirstRunPrefs.
        assertTrue(notifications.isChecked());

        // Each click both stores the new state and changes the topic subscription, and the two
        // assertions after it check both together.
        notifications.performClick();
        assertFalse(FirstRunPrefs.isNotificationsEnabled(settings));
        assertFalse(TestApp.subscribedToTheAppTopic());

        notifications.performClick();
        assertTrue(FirstRunPrefs.isNotificationsEnabled(settings));
        assertTrue(TestApp.subscribedToTheAppTopic());
    }

    @Test
    public void personalisedAdsSwitchShowsAndStoresItsPreference() {
        SwitchMaterial ads = settings.findViewById(R.id.personalized_ads_switch);
        // Checked because personalised ads also default to on.
        assertTrue(ads.isChecked());

        ads.performClick();

        assertFalse(FirstRunPrefs.isAdsPersonalized(settings));
    }

    @Test
    public void privacyPolicyOpensThePolicyAddress() {
        settings.findViewById(R.id.privacy_policy).performClick();

        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://policy-site.example/privacy-news.html", intent.getDataString());
    }

    @Test
    public void settingsAdLoadsARequest() {
        // The settings banner must have a load request in flight once the screen is set up.
        assertTrue(((AdView) settings.findViewById(R.id.ad_view)).isLoading());
    }
}
