/*
 * Stand-in for the AppsFlyer SDK. The attribution service is not rebuilt here: what would reach
 * AppsFlyer is written to the log under TAG.
 */
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    public static final String TAG = "AppsFlyer";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private boolean collectIMEI = true;
    private String androidId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCollectIMEI(boolean collect) {
        collectIMEI = collect;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + application.getPackageName() + " " + devKey
                + " androidId " + androidId + " collectIMEI " + collectIMEI);
    }

    public void setCustomerUserId(String id) {
        Log.i(TAG, "setCustomerUserId " + id);
    }
}
