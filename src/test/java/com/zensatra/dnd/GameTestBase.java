package com.zensatra.dnd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.googlepay.IabHelper;
import com.zensatra.dnd.push.impl.JPushSdk;
import com.zensatra.dnd.sdk.CurSdkHelper;
import com.zensatra.dnd.sync.Common;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches the game as Robolectric does for the start command, after putting back the static
 * state that an earlier test in the same sandbox may have changed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<dnd> controller;
	protected dnd game;

	@Before
	public void launch() {
		Common.setDebug(false);
		CurSdkHelper.setEnableTrackingSdk(true);
		AndroidHelper.exitGameDialogCancel();
		AndroidHelper.setCallExitDialog(false);
		JPushSdk.pushExData = null;
		IabHelper.CATALOG.clear();
		IabHelper.OWNED.clear();
		controller = Robolectric.buildActivity(dnd.class).setup();
		game = controller.get();
	}

	/** Sends a request as the native game does, then runs what it posted. */
	protected void call(int type, String params) {
		Cocos2dxHelper.nativeCallJava(params, type);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** What Lua was told, in order. */
	protected static List<String> lua() {
		return logs(Cocos2dxHelper.TAG);
	}

	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	protected static void clearLogs() {
		ShadowLog.clear();
	}
}
