/*
 * Forwards every received broadcast, with its context and intent, to JPushSdk's static onReceive
 * handler.
 */
package com.zensatra.dnd.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensatra.dnd.push.impl.JPushSdk;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		JPushSdk.onReceive(context, intent);
	}
}
