/*
 * Drives the auth page flow from both ends: the game side is started with GameTestBase's native
 * requests, and answer plays the page side by sending a JSON string back as the page's RESULT_OK
 * result. The tests check the URL each start method loads, what the JavaScript bridge shows and
 * returns, which answers become Lua login or bind messages, that binding depends on the latest
 * login being a guest, that the permission dialog is asked only once, and the device name and
 * installation id sent with every page load.
 */
package com.lanrotra.jollityauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;
import android.widget.TextView;

import com.garsalix.bbs.R;
import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.GameTestBase;
import com.zensatra.dnd.dnd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;

public class AuthTest extends GameTestBase {
	/**
	 * A guest login answer; its channel_name is what later lets the bind request start a page.
	 */
	private static final String GUEST = "{\"master_account\":\"u1\",\"token\":\"t1\",\"channel_name\":\"guest\"}";

	/** Plays the auth page's side: answers the page that the game started with RESULT_OK and json. */
	private ShadowActivity.IntentForResult answer(String json) {
		// Takes the most recently started for-result page, so each answer must directly follow the
		// request that opened it; with none started the page is null and the next line throws.
		ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
		shadowOf(game).receiveResult(page.intent, Activity.RESULT_OK,
				new Intent().putExtra(GarsalixAuthActivity.RETURN_RESULT_KEY, json));
		return page;
	}

	private static String loadedUrl(Intent intent) {
		// The page is taken through setup with the given intent because the WebView loads its URL
		// during that lifecycle; the shadow then reports the last URL it loaded.
		GarsalixAuthActivity page = Robolectric.buildActivity(GarsalixAuthActivity.class, intent).setup().get();
		return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	@Test
	public void authPageLoadsTheActionWithItsQueryAndReturnsThePagesJson() throws Exception {
		// The expected tail of every URL: the device name is URL-encoded, so a space becomes a
		// plus, while the installation id is UUID text of hex digits and hyphens and needs no
		// encoding.
		String query = "&Phone_Model=" + URLEncoder.encode(DeviceModelData.getDeviceName())
				+ "&App_UUID=" + InstallationData.getInstallationId(game);
		String base = "https://gateway.auth-service.example/gatewayservice/";
		GarsalixAuthActivity.startLogin(game, "dnd x", 7, 1);
		// CodeName is encoded as well, so "dnd x" arrives as dnd+x, and the 7 becomes ServicesID.
		assertEquals(base + "call_api?CodeName=dnd+x&ServicesID=7" + query, loadedUrl(shadowOf(game).getNextStartedActivity()));
		GarsalixAuthActivity.startLogout(game, "", 7, 2);
		// An empty CodeName is left out, so the query starts at ServicesID; the fragment case
		// below shows logout does carry a non-empty one.
		assertEquals(base + "call_logout?ServicesID=7" + query, loadedUrl(shadowOf(game).getNextStartedActivity()));
		GarsalixAuthActivity.startBindAccount(game, "dnd", 7, 3);
		assertEquals(base + "call_bind?CodeName=dnd&ServicesID=7" + query, loadedUrl(shadowOf(game).getNextStartedActivity()));

		// Starts made from a fragment go through its host activity, which is why their intents are
		// read from host.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Fragment fragment = new Fragment();
		host.getFragmentManager().beginTransaction().add(fragment, "f").commitNow();
		GarsalixAuthActivity.startLogin(fragment, "dnd", 7, 4);
		GarsalixAuthActivity.startLogout(fragment, "dnd", 7, 5);
		GarsalixAuthActivity.startBindAccount(fragment, "dnd", 7, 6);
		// The intents come back in reverse of the order they were started, so the loop lists bind,
		// logout, then login.
		for (String action : Arrays.asList("call_bind", "call_logout", "call_api")) {
			assertTrue(loadedUrl(shadowOf(host).getNextStartedActivity()).startsWith(base + action + "?CodeName=dnd&"));
		}

		GarsalixAuthActivity page = Robolectric.buildActivity(GarsalixAuthActivity.class).setup().get();
		// The bridge is fetched under the name the page registers it with and is then called
		// directly, as the page's JavaScript would call it.
		GarsalixAuthActivity.WebViewJavaScriptInterface bridge = (GarsalixAuthActivity.WebViewJavaScriptInterface)
				shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("Android");
		bridge.showMessage("Notice", "Server busy");
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Notice", dialog.getTitle().toString());
		assertEquals("Server busy", dialog.getMessage().toString());
		bridge.returnJsonResult(GUEST);
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertEquals(GUEST, shadowOf(page).getResultIntent().getStringExtra(GarsalixAuthActivity.RETURN_RESULT_KEY));
	}

	@Test
	public void loginStartsThePageAndItsResultLogsTheUserIn() {
		// Debug is switched on first, so starting the login also shows the test-mode toast.
		call(997, "1");
		call(1000, "");
		assertEquals("测试模式(TEST MODE)", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult page = answer(GUEST);
		assertEquals(550, page.requestCode);
		assertEquals(GarsalixAuthActivity.class.getName(), page.intent.getComponent().getClassName());
		assertEquals("dnd", page.intent.getStringExtra("CodeName"));
		assertEquals(1, page.intent.getIntExtra("ServicesID", 0));
		call(1000, "");
		answer("{\"master_account\":\"u2\",\"token\":\"t2\",\"channel_name\":\"facebook\"}");
		call(1000, "");
		// An answer without a token and an answer that is not JSON both give no Lua message, so
		// only the first two logins appear below.
		answer("{\"master_account\":\"u3\",\"channel_name\":\"guest\"}");
		call(1000, "");
		answer("not json");
		// The last field is 1 for the guest channel and 0 for the facebook one.
		assertEquals(Arrays.asList("lOnLoginSuccess|u1|t1|1", "lOnLoginSuccess|u2|t2|0"), lua());
		// A rejected answer is reported in a dialog rather than to Lua.
		assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
	}

	@Test
	public void logoutResultIsNotTakenForABindResult() {
		call(1010, "");
		// A logout answer with status 1 must give neither a Lua message nor the bind toast, even
		// though its fields match a bind answer.
		ShadowActivity.IntentForResult page = answer("{\"status\":\"1\",\"error\":\"logged out\"}");
		assertEquals(551, page.requestCode);
		// Logout and bind use the same page told apart by AUTH_ACTION_TYPE_KEY, 1 here and 2 for
		// bind, and by their request codes, 551 and 552.
		assertEquals(1, page.intent.getIntExtra("AUTH_ACTION_TYPE_KEY", 0));
		assertTrue(lua().isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindingIsForGuestsOnly() {
		// With no login yet there is no guest account, so the bind request only shows a toast and
		// starts no page.
		call(1008, "");
		assertEquals("only guest account can bind", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		call(1000, "");
		answer(GUEST);
		call(1008, "");
		ShadowActivity.IntentForResult page = answer("{\"status\":\"0\",\"error\":\"already bound\"}");
		assertEquals(552, page.requestCode);
		assertEquals(2, page.intent.getIntExtra("AUTH_ACTION_TYPE_KEY", 0));
		assertEquals("already bound", ShadowToast.getTextOfLatestToast());
		call(1008, "");
		// Status 1 is a successful bind: besides the toast, Lua is sent to the first scene, while
		// status 0 only shows the error text.
		answer("{\"status\":\"1\",\"error\":\"bound\"}");
		assertEquals("bound", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("lOnLoginSuccess|u1|t1|1", "lOnGotoFirstScene"), lua());

		// After a facebook login binding is refused again, so the guest check follows the latest
		// login, not any earlier one.
		call(1000, "");
		answer("{\"master_account\":\"u2\",\"token\":\"t2\",\"channel_name\":\"facebook\"}");
		call(1008, "");
		assertEquals("only guest account can bind", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void permissionDialogAsksForTheMissingPermissionsOncePerInstall() {
		assertNull(ShadowDialog.getLatestDialog());
		// The dialog appears only after a delay, so the clock is moved 3 seconds ahead before it
		// exists.
		idleFor(3000);
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Permission Request:", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("When there are rewards"));
		assertNotNull(((android.widget.ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
		// READ_PHONE_STATE is granted before the click, so the request lists only the three
		// permissions still missing.
		shadowOf(game).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
		assertEquals(AndroidHelper.PERMISSION_REQUEST_CODE, request.requestCode);
		assertEquals(Arrays.asList(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_SETTINGS), Arrays.asList(request.requestedPermissions));
		// The first permission is granted and the other two are denied; the dialog must still not
		// come back on the next launch.
		game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, -1, -1});

		ShadowDialog.reset();
		// A second launch, a login and the same delay show no dialog, because this install has
		// already been asked.
		Robolectric.buildActivity(dnd.class).setup();
		call(1000, "");
		answer(GUEST);
		idleFor(3000);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void deviceNameAndInstallationId() {
		// The Build fields are overwritten to reach both branches: "samsung" is put before the
		// model and capitalised, while "google Pixel 7" already starts with the maker when case is
		// ignored, so it is kept and only its first letter is raised.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "SM-G930F");
		assertEquals("Samsung SM-G930F", DeviceModelData.getDeviceName());
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
		ReflectionHelpers.setStaticField(Build.class, "MODEL", "google Pixel 7");
		assertEquals("Google Pixel 7", DeviceModelData.getDeviceName());

		String id = InstallationData.getInstallationId(game);
		// 36 is the length of UUID text: 32 hex digits and four hyphens.
		assertEquals(36, id.length());
		// A different Context gives the same id because the id is read back from the same files
		// folder.
		assertEquals(id, InstallationData.getInstallationId(Robolectric.buildActivity(GarsalixAuthActivity.class).get()));
		// Deleting the stored file makes the next call generate and store a new random id.
		assertTrue(new File(game.getFilesDir(), "INSTALLATION").delete());
		assertFalse(id.equals(InstallationData.getInstallationId(game)));
	}
}
