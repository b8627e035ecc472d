/*
 * Checks the share, push and tracking requests by reading the lines each SDK writes under its own
 * log tag, with last giving the newest one. Malformed requests, such as a missing image, a
 * non-numeric field or too few fields, are expected to write nothing rather than a partial call,
 * so each expected list shows exactly which inputs got through.
 */
package com.zensatra.dnd.tracksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zensatra.dnd.GameTestBase;
import com.zensatra.dnd.dnd;
import com.zensatra.dnd.tracksdk.impl.TrackingSdk;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SharePushTrackingTest extends GameTestBase {

	private static String last(String tag) {
		List<String> logs = logs(tag);
		return logs.isEmpty() ? null : logs.get(logs.size() - 1);
	}

	@Test
	public void sharesAndInviteAreShown() {
		call(1005, "https://example.com/event");
		assertEquals("show FEED link https://example.com/event from com.zensatra.dnd.dnd", last("FacebookShare"));
		clearLogs();
		// A missing image shows nothing; an image that is found is shown as a photo share.
		call(1006, "missing.png");
		assertEquals(Collections.emptyList(), logs("FacebookShare"));
		call(1006, "share.png");
		assertTrue(last("FacebookShare").startsWith("show AUTOMATIC photos 48x48"));
		clearLogs();
		call(1007, "https://example.com/app");
		// An invite needs both the app link and the preview image; with only one field nothing is
		// shown.
		assertEquals(Collections.emptyList(), logs("FacebookShare"));
		call(1007, "https://example.com/app|https://example.com/p.png");
		assertEquals("show invite https://example.com/app preview https://example.com/p.png from com.zensatra.dnd.dnd",
				last("FacebookShare"));
	}

	@Test
	public void messengerButtonOpensTheBrowser() {
		call(1012, "btn_other|https://example.com/m");
		// Only btn_messenger together with a link opens a view intent; another button or a missing
		// link starts nothing.
		call(1012, "btn_messenger");
		assertNull(shadowOf(game).getNextStartedActivity());
		call(1012, "btn_messenger|https://example.com/m");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/m", view.getDataString());
	}

	@Test
	public void pushAliasLocalNotificationsAndOpenedExtras() {
		assertEquals(Arrays.asList("init com.garsalix.bbs", "clearLocalNotifications, scheduled []"), logs("JPush"));
		call(4001, "player7");
		assertEquals("setAlias 1 player7", last("JPush"));
		// Fields are builder id, notification id, title, content, delay in seconds and extra data;
		// 60 becomes a broadcast time 60000 ms after now, and the extra is wrapped as exData.
		call(4003, "1|5|Title|Body|60|bonus");
		assertEquals("addLocalNotification id=5 builderId=1 title=Title content=Body broadcastTime="
				+ (ShadowSystem.currentTimeMillis() + 60000) + " extras={\"exData\":\"bonus\"}, scheduled [5]", last("JPush"));
		// A non-numeric delay is refused, so only the second request adds id 6.
		call(4003, "1|6|Title|Body|x|bonus");
		call(4003, "1|6|Title|Body|30|bonus");
		assertTrue(last("JPush").endsWith("scheduled [5, 6]"));
		call(4002, "5");
		assertEquals("removeLocalNotification 5, scheduled [6]", last("JPush"));
		// An id of -1 clears every scheduled notification instead of removing one.
		call(4002, "-1");
		assertEquals("clearLocalNotifications, scheduled []", last("JPush"));

		Application app = RuntimeEnvironment.getApplication();
		// Opening a notification starts the game as a new task and keeps its exData for Lua.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"exData\":\"x\"}"));
		idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(dnd.class.getName(), opened.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
		call(4004, "");
		call(4004, "");
		call(4005, "");
		// The kept extra is handed to Lua on each request until the clearing request, so the third
		// hand-over sends nothing and Lua gets two messages.
		call(4004, "");
		assertEquals(Arrays.asList("lOnSdkPushExDataCallBack|x", "lOnSdkPushExDataCallBack|x"), lua());
	}

	@Test
	public void talkingDataGetsAccountChargesEventsRewardsAndMissions() {
		clearLogs();
		call(3001, "p1|zone1|Name|5");
		// A non-numeric level or missing fields reject the whole account line, so only p1 reaches
		// TalkingData.
		call(3001, "p2|zone1|Name|x");
		call(3001, "p3|zone1");
		call(3002, "7");
		call(3003, "o1|iap1|4.5|USD|60|GP");
		call(3004, "buy|item#sword|count#3");
		// Event parameters are name#value pairs, and a non-numeric count drops the whole event.
		call(3004, "buy|item#sword|count#many");
		call(3005, "quest|50");
		call(3005, "quest|lots");
		call(3006, "m1|0");
		call(3006, "m1|1");
		call(3006, "m1|2|timeout");
		// Mission status 0 begins, 1 completes and 2 fails with the reason; status 3 writes
		// nothing.
		call(3006, "m1|3");
		controller.pause().resume();
		assertEquals(Arrays.asList("setAccount p1", "p1 setGameServer zone1", "p1 setAccountName Name", "p1 setLevel 5",
				"p1 setAccountType REGISTERED", "p1 setLevel 7", "onChargeRequest o1 iap1 4.5 USD 60.0 GP",
				"onChargeSuccess o1", "onEvent buy {count=3, item=sword}", "onReward 50.0 quest", "mission onBegin m1",
				"mission onCompleted m1", "mission onFailed m1 timeout", "onPause com.zensatra.dnd.dnd",
				"onResume com.zensatra.dnd.dnd"), logs("TalkingData"));
	}

	@Test
	public void tapjoyAppsFlyerAndAppEvents() {
		assertEquals("connect TAPJOY_KEY {TJC_OPTION_ENABLE_LOGGING=false}", logs("Tapjoy").get(0));
		assertEquals(" onConnectSuccess ", logs("LOG_TRACK").get(0));
		assertEquals(Arrays.asList("activateApp com.garsalix.bbs"), logs("AppEventsLogger"));
		assertTrue(logs("AppsFlyer").get(0).startsWith("startTracking com.garsalix.bbs APPSFLYER_KEY"));
		clearLogs();
		call(3001, "p1|5|acc|srv");
		// Tapjoy's level must be numeric too; a rejected line sets nothing, not even the user id.
		call(3001, "p2|x|acc|srv");
		call(3002, "p1|6");
		call(3002, "p1|y");
		controller.pause().stop().restart().resume();
		assertEquals(Arrays.asList("setUserID p1", "setUserLevel p1 5", "setUserCohortVariable p1 1 acc",
				"setUserCohortVariable p1 2 srv", "setUserID p1", "setUserLevel p1 6", "onActivityStop com.zensatra.dnd.dnd",
				"onActivityStart com.zensatra.dnd.dnd"), logs("Tapjoy"));
		assertEquals(Arrays.asList("setCustomerUserId p1"), logs("AppsFlyer"));
	}

	@Test
	public void highRequestCodesBecomeTapjoyEvents() {
		clearLogs();
		call(11000, "shop|buy|sword|gold|5");
		call(11000, "shop|buy|sword|gold|");
		call(11000, "shop|buy| | |0");
		call(11000, "shop|buy| | |3");
		call(11000, " |buy|sword|gold|5");
		call(11000, "shop|buy|sword");
		// Blank parameter fields become null and an empty value is left off; the blank-field line
		// with 0, the line with a blank first field and the line with too few fields write
		// nothing.
		assertEquals(Arrays.asList("trackEvent shop buy sword gold 5", "trackEvent shop buy sword gold",
				"trackEvent shop buy null null 3"), logs("Tapjoy"));
	}

	@Test
	public void facebookAppEventCarriesTheSumAndParameters() {
		TrackingSdk trackingSdk = new TrackingSdk();
		// The SDK object is used directly rather than through a request, once its start-up has
		// run.
		trackingSdk.initOnStart();
		clearLogs();
		trackingSdk.logFbTrackEvent("buy|valueToSum|30|item|sword");
		trackingSdk.logFbTrackEvent("open|valueToSum|x");
		trackingSdk.logFbTrackEvent("launch");
		// A numeric valueToSum becomes the sum, 30.0, and also stays among the parameters; a
		// non-numeric one is only a parameter.
		assertEquals(Arrays.asList("com.garsalix.bbs event buy valueToSum 30.0 item=sword valueToSum=30",
				"com.garsalix.bbs event open valueToSum=x", "com.garsalix.bbs event launch"), logs("AppEventsLogger"));
	}

	@Test
	public void trackingCanBeSwitchedOff() {
		clearLogs();
		// With tracking switched off the reward request writes nothing; once switched back on,
		// rewards are reported again.
		call(998, "0");
		call(3005, "quest|5");
		call(998, "1");
		call(3005, "quest|6");
		assertEquals(Arrays.asList("onReward 6.0 quest"), logs("TalkingData"));
	}
}
