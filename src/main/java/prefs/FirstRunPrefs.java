/*
 * Keeps the app's flags and counters in one private SharedPreferences file, each behind a static
 * getter and setter. Every getter supplies its own default for a fresh install: notifications,
 * personalised ads and the first-run flag start true, and the others start false or zero. Writes
 * use apply, which updates the in-memory values at once and saves to disk in the background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and counters, in one SharedPreferences file.
 */
public final class FirstRunPrefs {

    private static final String PREFS_NAME = "first_run_prefs";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_NOTIFICATION_ASKED = "notification_asked";
    private static final String KEY_NOTIFICATIONS_ENABLED = "notifications_enabled";
    private static final String KEY_ADS_PERSONALIZED = "ads_personalized";
    private static final String KEY_SPORTS_FIRST = "sports_first";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_RATED = "rated";
    private static final String KEY_RATE_PROMPT_SHOWN = "rate_prompt_shown";

    private FirstRunPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Shared by every boolean setter. Later reads in the same process see the new value right
     * away, even though the disk write is asynchronous.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * True until markFirstRunDone is called.
     */
    public static boolean isFirstRun(Context context) {
        return prefs(context).getBoolean(KEY_FIRST_RUN, true);
    }

    public static void markFirstRunDone(Context context) {
        putBoolean(context, KEY_FIRST_RUN, false);
    }

    public static boolean isNotificationPromptShown(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATION_ASKED, false);
    }

    public static void markNotificationAsked(Context context) {
        putBoolean(context, KEY_NOTIFICATION_ASKED, true);
    }

    /**
     * Notifications are on until the user turns them off in Settings.
     */
    public static boolean isNotificationsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATIONS_ENABLED, true);
    }

    public static void setNotificationsEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_NOTIFICATIONS_ENABLED, enabled);
    }

    public static boolean isAdsPersonalized(Context context) {
        return prefs(context).getBoolean(KEY_ADS_PERSONALIZED, true);
    }

    public static void setAdsPersonalized(Context context, boolean personalized) {
        putBoolean(context, KEY_ADS_PERSONALIZED, personalized);
    }

    public static boolean isSportsFirst(Context context) {
        return prefs(context).getBoolean(KEY_SPORTS_FIRST, false);
    }

    public static int getLaunchCount(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    public static void incrementLaunchCount(Context context) {
        // Reads the current count and stores one more, so on a fresh install the first call stores
        // 1.
        prefs(context).edit().putInt(KEY_LAUNCH_COUNT, getLaunchCount(context) + 1).apply();
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    public static void markRated(Context context) {
        putBoolean(context, KEY_RATED, true);
    }

    /**
     * Reads the key that markRatePromptShown sets, so it is true once the rating prompt has been
     * shown, whatever the user chose.
     */
    public static boolean isRateDismissed(Context context) {
        return prefs(context).getBoolean(KEY_RATE_PROMPT_SHOWN, false);
    }

    public static void markRatePromptShown(Context context) {
        putBoolean(context, KEY_RATE_PROMPT_SHOWN, true);
    }
}
