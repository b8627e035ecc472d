/*
 * Stand-in for the Tapjoy SDK. The ad and tracking service is not rebuilt here: a connect
 * succeeds for a non-empty key, and what would reach Tapjoy is written to the log under TAG.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

public final class Tapjoy {
    public static final String TAG = "Tapjoy";

    private static String userId;

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
            TJConnectListener listener) {
        Log.i(TAG, "connect " + sdkKey + " " + connectFlags);
        // The listener is called at once, before connect returns, and any non-empty key succeeds;
        // the Tapjoy SDK connects over the network and calls back later.
        if (TextUtils.isEmpty(sdkKey)) {
            listener.onConnectFailure();
        } else {
            listener.onConnectSuccess();
        }
    }

    public static void onActivityStart(Activity activity) {
        Log.i(TAG, "onActivityStart " + activity.getLocalClassName());
    }

    public static void onActivityStop(Activity activity) {
        Log.i(TAG, "onActivityStop " + activity.getLocalClassName());
    }

    public static void setUserID(String id) {
        userId = id;
        Log.i(TAG, "setUserID " + id);
    }

    public static void setUserLevel(int level) {
        Log.i(TAG, "setUserLevel " + userId + " " + level);
    }

    public static void setUserCohortVariable(int index, String value) {
        Log.i(TAG, "setUserCohortVariable " + userId + " " + index + " " + value);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        Log.i(TAG, "trackEvent " + category + " " + name + " " + parameter1 + " " + parameter2);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        Log.i(TAG, "trackEvent " + category + " " + name + " " + parameter1 + " " + parameter2 + " " + value);
    }

    public static void trackPurchase(String skuDetails, String purchaseData, String dataSignature, String campaignId) {
        Log.i(TAG, "trackPurchase " + skuDetails + " " + purchaseData + " " + dataSignature + " " + campaignId);
    }
}
