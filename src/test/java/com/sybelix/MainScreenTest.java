/*
 * Robolectric tests of the main screen. Each test builds MainActivity fully and runs the main
 * looper until idle. It then checks one of these: the share intent, the rating prompt and its
 * store intent, the notification permission flow, the topic subscription or the banner ad. Launch
 * counts and flags are set through AppInitializer and FirstRunPrefs before the activity starts,
 * since the screen reads them while starting.
 */
package com.sybelix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sybelix.activities.MainActivity;

import init.AppInitializer;
import prefs.FirstRunPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static final String NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    private static MainActivity startMain() {
        // setup drives the activity through create, start, resume and visible. Idling then runs
        // any work posted to the main thread during start-up before the test looks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /**
     * The application's start counted one launch; this counts the rest as later starts would.
     */
    private static void launches(int count) {
        // Starts at 1, so launches(4) calls initialize three times and the stored count reaches 4.
        for (int i = 1; i < count; i++) {
            AppInitializer.initialize(TestApp.context());
        }
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void shareOpensAChooserForTheStoreLink() {
        // Granting up front keeps the permission request and its rationale out of this test.
        TestApp.grantNotifications();
        MainActivity main = startMain();

        main.findViewById(R.id.share_button).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.gazeteleri", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingYesOpensTheStoreAndMarksTheAppRated() {
        TestApp.grantNotifications();
        // A count of four is enough for the rating prompt to appear at start.
        launches(4);
        MainActivity main = startMain();

        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals("market://details?id=com.gazeteleri", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(FirstRunPrefs.isRated(main));
    }

    @Test
    public void ratingPromptComesFromTheFourthLaunchAndOnlyOnce() {
        TestApp.grantNotifications();
        // Counts run 3, then 4, then 5. The prompt is absent at 3 and shown at 4, and once
        // declined at 4 it stays away at 5.
        launches(3);
        startMain();
        assertNull(ShadowDialog.getLatestDialog());

        launches(2);
        MainActivity main = startMain();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(FirstRunPrefs.isRated(main));

        launches(2);
        // Clears the dialog shown at launch 4, so a null result proves the fifth start opened
        // none.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notificationPermissionIsAskedOnce() {
        // Nothing is granted here, so the activity requests the notification permission on start.
        MainActivity main = startMain();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(NOTIFICATIONS, request.requestedPermissions[0]);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // A new activity after a denial makes no request, so the asked state is kept outside the
        // activity.
        assertNull(shadowOf(startMain()).getLastRequestedPermission());
    }

    @Test
    public void notificationRationaleIsShownWhenAndroidAsksForIt() {
        // With a rationale due, the dialog comes before any request and the prompt is recorded as
        // shown. The request follows only on the positive button.
        shadowOf(TestApp.context().getPackageManager())
                .setShouldShowRequestPermissionRationale(NOTIFICATIONS, true);
        MainActivity main = startMain();

        AlertDialog dialog = latestDialog();
        assertTrue(FirstRunPrefs.isNotificationPromptShown(main));
        assertNull(shadowOf(main).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void startSubscribesOnlyWhileNotificationsAreOn() {
        TestApp.grantNotifications();
        // Starts from an unsubscribed topic, so the first assertion sees only what the start
        // itself did.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("com.gazeteleri");
        FirstRunPrefs.setNotificationsEnabled(TestApp.context(), false);
        startMain();
        assertFalse(TestApp.subscribedToTheAppTopic());

        FirstRunPrefs.setNotificationsEnabled(TestApp.context(), true);
        startMain();
        assertTrue(TestApp.subscribedToTheAppTopic());
    }

    @Test
    public void bannerLoadsWithTheAdUnitAndTheScreenWidth() {
        TestApp.grantNotifications();
        MainActivity main = startMain();

        LinearLayout container = main.findViewById(R.id.banner_container);
        AdView banner = (AdView) container.getChildAt(0);
        assertNotNull(banner);
        assertEquals(main.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
        DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        // The banner width is the screen width in dp, truncated: for example, 1080 px at density
        // 2.625 gives 411.
        assertEquals((int) (metrics.widthPixels / metrics.density), banner.getAdSize().getWidth());
        assertTrue(banner.isLoading());
    }
}
