/*
 * Stand-in for the cocos2d-x engine's Java helper and for the native game behind it. The engine
 * and the Lua game are not rebuilt here: the key-value store is SharedPreferences, callCFunc
 * writes what Lua would be told to the log under TAG, and nativeCallJava hands each request to
 * the game's Android side as the native game does.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.push.AbstractPushSdk;
import com.zensatra.dnd.sdk.AbstractSdk;
import com.zensatra.dnd.sdk.CurSdkHelper;
import com.zensatra.dnd.sync.AbstractTrackingSdk;

import java.util.List;

public class Cocos2dxHelper {
	public static final String TAG = "Cocos2dxLua";
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static SharedPreferences sPrefs;
	private static AbstractSdk sSdk;
	private static List<AbstractTrackingSdk> sTrackingSdks;
	private static AbstractPushSdk sPushSdk;

	public static void init(Activity activity) {
		sPrefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		AndroidHelper.setContext(activity);
		sSdk = CurSdkHelper.getSdk();
		sSdk.setContext(activity);
		sSdk.init();
		AbstractTrackingSdk.setContext(activity);
		sTrackingSdks = CurSdkHelper.getTrackingSdk();
		if (sTrackingSdks != null) {
			for (AbstractTrackingSdk trackingSdk : sTrackingSdks) {
				trackingSdk.initOnStart();
			}
		}
		sPushSdk = CurSdkHelper.getPushSdk();
		sPushSdk.setContext(activity);
		sPushSdk.init();
	}

	public static AbstractSdk getSdk() {
		return sSdk;
	}

	public static void nativeCallJava(String params, int type) {
		AndroidHelper.callFun(type, params);
		sSdk.callFun(type, params);
		if (sTrackingSdks != null && CurSdkHelper.isEnableTrackingSdk()) {
			for (AbstractTrackingSdk trackingSdk : sTrackingSdks) {
				trackingSdk.callFun(type, params);
			}
		}
		sPushSdk.callFun(type, params);
	}

	public static void callCFunc(String params) {
		Log.i(TAG, params);
	}

	public static String getStringForKey(String key, String defaultValue) {
		return sPrefs.getString(key, defaultValue);
	}

	public static void setStringForKey(String key, String value) {
		sPrefs.edit().putString(key, value).apply();
	}

	public static boolean getBoolForKey(String key, boolean defaultValue) {
		return sPrefs.getBoolean(key, defaultValue);
	}

	public static void setBoolForKey(String key, boolean value) {
		sPrefs.edit().putBoolean(key, value).apply();
	}
}
