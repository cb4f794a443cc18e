package com.sybelix;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as the launcher would and prints the sources that the main
 * screen lists. Not a test: the test run leaves it out; README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        // An empty intent, as a launcher start without a url extra.
        Activity splash = TestApp.launch(new Intent());
        // The main screen is the activity the splash screen starts.
        Activity main = TestApp.followStart(splash);
        System.out.println(splash.getClass().getSimpleName() + " opened " + main.getClass().getSimpleName()
                + ", which lists:");
        for (String name : TestApp.names(main)) {
            System.out.println("  " + name);
        }
    }
}
