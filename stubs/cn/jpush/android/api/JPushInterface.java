/*
 * Stand-in for the JPush SDK. The push service is not rebuilt here: the alias and the local
 * notifications are kept in memory (notifications by id) and each change is written to the log
 * under TAG. The action names are those of the manifest's receiver filter.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.Map;
import java.util.TreeMap;

public class JPushInterface {
    public static final String TAG = "JPush";
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Map<Long, JPushLocalNotification> localNotifications = new TreeMap<>();

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        localNotifications.put(notification.getNotificationId(), notification);
        Log.i(TAG, "addLocalNotification " + notification + ", scheduled " + localNotifications.keySet());
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        localNotifications.remove(notificationId);
        Log.i(TAG, "removeLocalNotification " + notificationId + ", scheduled " + localNotifications.keySet());
    }

    public static void clearLocalNotifications(Context context) {
        localNotifications.clear();
        Log.i(TAG, "clearLocalNotifications, scheduled " + localNotifications.keySet());
    }
}
