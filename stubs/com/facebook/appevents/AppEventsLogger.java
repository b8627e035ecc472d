/*
 * Stand-in for Facebook's app events. The analytics service is not rebuilt here: each event is
 * written to the log under TAG with its sum and parameters.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class AppEventsLogger {
    public static final String TAG = "AppEventsLogger";

    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    /**
     * This only writes to the log, while Facebook's activateApp also records an app activation
     * event.
     */
    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        logEvent(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        logEvent(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        logEvent(eventName, Double.valueOf(valueToSum), parameters);
    }

    private void logEvent(String eventName, Double valueToSum, Bundle parameters) {
        StringBuilder sb = new StringBuilder(packageName).append(" event ").append(eventName);
        if (valueToSum != null) {
            sb.append(" valueToSum ").append(valueToSum);
        }
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                sb.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i(TAG, sb.toString());
    }
}
