/*
 * Part of the JPush stand-in (see cn.jpush.android.api.JPushInterface): the push service, a plain
 * Service that keeps no connection to JPush's servers.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
