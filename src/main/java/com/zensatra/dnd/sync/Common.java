/*
 * Holds the shared numeric message codes and string constants used by the SDK bridge, together
 * with a process-wide debug switch and log helpers tagged by area. The TRACK_* codes are the ones
 * AbstractTrackingSdk.runFunByType dispatches. setDebug controls whether the dlog variants here
 * and in the tracking classes print anything. format and check repeat the pipe-splitting helpers
 * of AbstractTrackingSdk for static use.
 */
package com.zensatra.dnd.sync;

import android.util.Log;

public class Common {
	public static final String LOG_TRACK = "LOG_TRACK";

	public static final String LOG_SDK = "DND2_SDK";
	public static final String LOG_ACTIVITY = "DND2_ACTIVITY";
	public static final String LOG_TEMP = "DND2_TEMP";
	public static final String LOG_LUA = "LUA_LOG";

	/**
	 * Mission state values sent as the second field of a mission event. TalkingDataTrackingSdk
	 * parses that field as an int and compares it with these, so any other number is ignored.
	 */
	public static final byte MISSION_BEGIN = 0;
	public static final byte MISSION_SUCCESS = 1;
	public static final byte MISSION_FAIL = 2;

	public static final String GFUN_PAY_SUCCESS = "lOnBuySuccess";
	public static final String GFUN_ON_LOGIN_SUCCESS = "lOnLoginSuccess";
	public static final String GFUN_FIND_PRICE_SUCCESS = "lOnFindPriceSuccess";

	public static final String GFUN_GO_TO_FIRST_SCENE = "lOnGotoFirstScene";
	public static final String GFUN_GET_MEMORY_CALLBACK = "lOnGetMemoryCallBack";

	public static final String GFUN_BTN_BACK = "lOnBackBtnClick";
	public static final String GFUN_PUSH_EX_DATA_CALLBACK = "lOnSdkPushExDataCallBack";

	public static final String GFUN_TRIM_MEMORY = "lOnLowGc";

	public static final String ANDROID_CALL_LUA = "ANDROID_CALL_LUA";

	public static final int SDK_SHOW_USER_CENTER = 3;
	public static final int SDK_SHOW_WIDGET = 4;
	public static final int SDK_HIDE_WIDGET = 7;
	public static final int SDK_SHARE = 10;
	public static final int SDK_GIFT_CODE = 11;

	// ----------------SDK-------------------
	public static final int SDK_DOWNLOAD_SUCCESS = 12;
	public static final int SDK_DOWNLOAD_FAIL = 13;
	public static final int SDK_ACTIVITY_ONSTOP = 14;
	public static final int SDK_ACTIVITY_ONDESTORY = 15;
	public static final int SDK_EXIT_GAME = 16;
	public static final int SDK_ACTIVITY_ONRESTART = 17;
	public static final int SDK_ACTIVITY_ONSTART = 18;
	public static final int SDK_AREA_CODE = 20;

	public static final int SDK_LOGIN = 1000;
	public static final int SDK_SELECT_SERVER = 1001;

	public static final int SDK_FIND_PRICE = 1002;
	public static final int SDK_PAY = 1003;
	public static final int SDK_RECEIVE_PRODUCT_SUCCESS = 1004;

	public static final int SDK_SHARE_LINK = 1005;
	public static final int SDK_SHARE_PIC = 1006;
	public static final int SDK_INVITE_FRIENDS = 1007;
	public static final int SDK_BIND_ACCOUNT = 1008; // 游客绑定
	public static final int SDK_SWITCH_ACCOUNT = 1009;
	public static final int SDK_LOGOUT = 1010;

	public static final int SDK_INIT_VALUE = 1011;
	public static final int SDK_BTN_CLICK = 1012;

	public static final int BASIC_REMOVE_WEBVIEW = 20002;
	public static final int BASIC_GET_MEMORY = 20003;

	// -----------------Tracking-----------------
	public static final int TRACK_ACTIVITY_RESUME = 113;
	/**
	 * Only these codes reach a hook in AbstractTrackingSdk.runFunByType. Keeping them distinct and
	 * below 10000 keeps them out of the generic Tapjoy event path in TrackingSdk.callFun, which
	 * takes every code at or above BASIC_EXITGAME_DIALOG_SHOW.
	 */
	public static final int TRACK_ACTIVITY_PAUSE = 114;
	public static final int TRACK_ACTIVITY_ONSTART = 116;
	public static final int TRACK_ACTIVITY_ONSTOP = 117;
	public static final int TRACK_LOGIN = 3001;
	public static final int TRACK_LEVEL = 3002;
	public static final int TRACK_PURCHACE = 3003;
	public static final int TRACK_EVENT_CUSTOM = 3004;
	public static final int TRACK_EVENT_GAIN_DIAMOND = 3005;
	public static final int TRACK_EVENT_MISSION = 3006;

	// -----------------DEBUG-----------------
	public static final int BASIC_SHOW_LOG = 999;
	public static final int BASIC_ENABLE_TRACKING = 998;
	public static final int BASIC_ENABLE_DEBUG = 997;

	// ---------------------BASIC---------------------
	public static final int BASIC_EXITGAME_DIALOG_SHOW = 10000;
	/**
	 * BASIC_EXITGAME_DIALOG_SHOW, 10000, is the threshold TrackingSdk.callFun tests. These BASIC_*
	 * codes, plus BASIC_REMOVE_WEBVIEW and BASIC_GET_MEMORY (20002, 20003), are therefore each
	 * also sent to Tapjoy as custom events.
	 */
	public static final int BASIC_EXITGAME = 10001;
	public static final int BASIC_EXITGAME_DIALOG_CANCEL = 10002;
	public static final int BASIC_DELETE_OLD_RESOURCE = 10003;
	public static final int BASIC_SET_ERROR_COLLECT_API = 10005;
	public static final int BASIC_SET_REMOVE_VIDEO_ON_RESUME = 10006;
	public static final int BASIC_REMOVE_PLAYEFFECT_CHECK = 10007;

	public static final int PUSH_BIND_PLAYER = 4001;
	public static final int PUSH_REMOVE = 4002;
	public static final int PUSH_CLIENT_ADD = 4003;
	public static final int PUSH_GET_EX_DATA = 4004;
	public static final int PUSH_CLEAN_EX_DATA = 4005;

	/**
	 * Starts off. This is a plain static field with no synchronization, so a change made on one
	 * thread is not guaranteed to be seen at once on another.
	 */
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static boolean getDebug() {
		return debug;
	}

	public static void logActivity(String log) {
		Log.i(LOG_ACTIVITY, log);
	}

	public static void dlogActivity(String log) {
		// Suppressed unless setDebug(true) has been called.
		if (getDebug()) {
			logActivity(log);
		}
	}

	public static void logSDK(String log) {
		Log.i(LOG_SDK, log);
	}

	public static void dlogSDK(String log) {
		if (getDebug()) {
			logSDK(log);
		}
	}

	public static void logTemp(String log) {
		Log.i(LOG_TEMP, log);
	}

	/**
	 * 1024 * 1024 = 1048576 bytes per megabyte, computed as int and widened to long.
	 */
	public static final long BYTE_TO_MB = 1024 * 1024;

	public static String[] format(String log) {
		// Same literal-pipe split as AbstractTrackingSdk.format; trailing empty fields are
		// dropped, so "x|" gives one element.
		return log.split("[|]");
	}

	public static boolean check(String[] splitStr, int len) {
		return splitStr != null && splitStr.length >= len;
	}
}
