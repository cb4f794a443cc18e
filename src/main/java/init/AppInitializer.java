package init;

import android.content.Context;

import prefs.FirstRunPrefs;

/**
 * Work done once per start of the app's process.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    /**
     * Counts this launch; MainActivity's rating prompt reads the count.
     */
    public static void initialize(Context context) {
        // Each call adds one. MainScreenTest calls it to stand for later launches.
        FirstRunPrefs.incrementLaunchCount(context);
    }
}
