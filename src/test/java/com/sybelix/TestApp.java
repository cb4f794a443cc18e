package com.sybelix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app in a Robolectric run the way a person and the system would.
 */
final class TestApp {

    private TestApp() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants the notification permission, so that no start asks for it.
     */
    static void grantNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    static boolean subscribedToTheAppTopic() {
        return FirebaseMessaging.getInstance().getSubscribedTopics().contains("com.gazeteleri");
    }

    /**
     * The url that WebActivity's WebView loaded last.
     */
    static String loadedUrl(Activity web) {
        // Assumes the WebView is the first child of the activity's content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * Starts the launcher activity with the launcher's intent plus the given extras. Background
     * tasks run on the thread that starts them, so their work is done when it returns.
     */
    static Activity launch(Intent extras) {
        // Without this, AsyncTask work would stay queued, and the assertions that follow could
        // read unfinished data.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The launch intent carries the action and category of a launcher tap. It is null if the
        // app has no launcher activity, which fails on the next line.
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        intent.putExtras(extras);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Runs what waits on the main thread, then starts the activity that the given one started, or
     * returns null when it started none.
     */
    static Activity followStart(Activity from) {
        // Idling first lets work posted to the main thread, such as a delayed startActivity, run
        // before the started intent is read.
        shadowOf(getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            // A started class that is not an Activity throws ClassCastException here.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    /**
     * The list that the main screen shows now.
     */
    static ListView list(Activity main) {
        shadowOf(getMainLooper()).idle();
        // The fragment in fragment_container must have a ListView as its root view, or this cast
        // throws.
        return (ListView) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    static List<String> names(Activity main) {
        ListView list = list(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // The items must be cursor rows with a name column.
            Cursor row = (Cursor) list.getItemAtPosition(i);
            names.add(row.getString(row.getColumnIndexOrThrow("name")));
        }
        return names;
    }
}
