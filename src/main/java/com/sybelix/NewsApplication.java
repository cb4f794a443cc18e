/*
 * Application entry point that turns on multidex class loading before anything else runs, then
 * hands app-wide setup to AppInitializer once the process is created.
 */
package com.sybelix;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import android.content.Context;

import init.AppInitializer;

public class NewsApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initialize(this);
    }
}
