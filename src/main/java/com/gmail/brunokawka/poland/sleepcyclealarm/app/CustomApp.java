/*
 * Keeps the application context in a static field set in onCreate, so code that has no Context of
 * its own, such as AlarmRepository, can reach it through getContext.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.app;

import android.app.Application;
import android.content.Context;

public class CustomApp extends Application {

    public static String filler;
    public static String marker;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
