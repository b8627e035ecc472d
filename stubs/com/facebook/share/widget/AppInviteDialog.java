/*
 * Part of the Facebook SDK stand-in (see com.facebook.FacebookSdk): the app invite dialog. Nothing
 * reaches Facebook; what would be shown is written to the log under ShareDialog.TAG.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        Log.i(ShareDialog.TAG, "show " + content + " from " + activity.getLocalClassName());
    }
}
