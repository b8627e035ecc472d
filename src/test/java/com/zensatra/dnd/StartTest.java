/*
 * Checks what launching the game sets up and how the activity answers lifecycle steps, the back
 * key, the web overlay, its static helpers and the basic native requests. Each test starts from
 * the activity GameTestBase launched, sends requests with call, which also runs posted UI work,
 * and reads the results from views, Cocos2dxHelper keys, static helper flags or the lines each SDK
 * writes under its log tag.
 */
package com.zensatra.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zensatra.dnd.sdk.CurSdkHelper;
import com.zensatra.dnd.sync.Common;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class StartTest extends GameTestBase {

	/**
	 * One back key-down event, reused for every back-key step.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void startSetsUpPathsOverlayStoreAndId() {
		assertEquals(game.getFilesDir().getPath(), dnd.m_strWriteablePath);
		assertTrue(new File(game.getFilesDir(), "cache").isDirectory());
		ViewGroup content = game.findViewById(android.R.id.content);
		// Launch puts the Cocos GL view first in the content and the LinearLayout that later holds
		// the web overlay second.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof LinearLayout);
		assertEquals(Build.VERSION.RELEASE, Cocos2dxHelper.getStringForKey("sys_version", null));
		assertEquals("US", Cocos2dxHelper.getStringForKey("LOCAL_COUNTRY", null));
		assertEquals("en", Cocos2dxHelper.getStringForKey("LOCAL_LANGUAGE", null));
		// getUUID returns bytes; getting the same text on a second call shows the id is kept once
		// made.
		String id = new String(dnd.getUUID());
		assertTrue(id.endsWith("java"));
		assertEquals(id, new String(dnd.getUUID()));
	}

	@Test
	public void lifecycleReachesTheSdks() {
		controller.pause().stop().restart().resume();
		controller.pause().stop().destroy();
		idle();
		// The expected tail of the Lua log after two pause-stop rounds, one ending in restart and
		// resume and one in destroy; each line is one lifecycle notice passed on to the SDKs, in
		// call order, so reordering the lifecycle hooks changes this list.
		List<String> expected = Arrays.asList(" type = 8", " type = 114", " type = 14", " type = 117", " type = 17",
				" type = 18", " type = 116", " type = 9", " type = 113", " type = 8", " type = 114", " type = 14",
				" type = 117", " type = 15");
		List<String> types = logs(Common.LOG_LUA);
		// Only the last entries are compared, because launch has already written its own lines
		// before them.
		assertEquals(expected, types.subList(types.size() - expected.size(), types.size()));
		assertTrue(logs("TalkingData").contains("onPause com.zensatra.dnd.dnd"));
		assertTrue(logs("Tapjoy").contains("onActivityStop com.zensatra.dnd.dnd"));
	}

	@Test
	public void backKeyAsksForTheExitDialogOnceUntilCanceled() {
		// The back key is not consumed, and it raises the exit-dialog flag.
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertTrue(AndroidHelper.isCallExitDialog());
		AndroidHelper.setCallExitDialog(false);
		// Even with the flag cleared, a second press asks nothing, because the first dialog has
		// not been canceled yet.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertFalse(AndroidHelper.isCallExitDialog());
		// This request cancels the pending dialog, but while the web overlay is visible it takes
		// the back key first, so the flag stays false until the overlay is removed.
		call(10002, "");
		game.displayWebView(0, 0, 10, 10);
		idle();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertFalse(AndroidHelper.isCallExitDialog());
		game.removeWebView();
		idle();
		game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
		assertTrue(AndroidHelper.isCallExitDialog());
		call(10001, "");
		assertTrue(game.isFinishing());
	}

	@Test
	public void webOverlayShowsLoadsAndRemovesAPage() {
		LinearLayout overlay = (LinearLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
		assertFalse(game.webViewIsVisable());
		game.displayWebView(10, 20, 300, 200);
		idle();
		assertTrue(game.webViewIsVisable());
		WebView webView = (WebView) overlay.getChildAt(0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
		// The four arguments become the WebView's left margin, top margin, width and height, in
		// that order.
		assertEquals(Arrays.asList(10, 20, 300, 200), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
		game.updateURL("https://example.com/notice");
		idle();
		assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
		game.removeWebView();
		idle();
		assertFalse(game.webViewIsVisable());
		assertEquals(0, overlay.getChildCount());

		game.displayWebView(0, 0, 10, 10);
		idle();
		// This request removes the overlay just as removeWebView does.
		call(20002, "");
		assertFalse(game.webViewIsVisable());
		assertEquals(0, overlay.getChildCount());
		call(20003, "");
		List<String> lua = lua();
		assertEquals(1, lua.size());
		assertTrue(lua.get(0).matches("lOnGetMemoryCallBack\\|\\d+\\|\\d+"));
	}

	@Test
	public void nativeHelpersAnswer() {
		assertEquals(game.getFilesDir().getPath(), dnd.GetWriteablePath());
		// The external files folder and the writeable path are the same folder here.
		assertEquals(dnd.GetWriteablePath(), dnd.GetExternalFilesDir());
		WifiManager wifi = (WifiManager) game.getSystemService(Context.WIFI_SERVICE);
		assertEquals(wifi.getConnectionInfo().getMacAddress(), dnd.getMacAddr());
		assertEquals("com.garsalix.bbs", dnd.getPackName());
		assertTrue(((String) dnd.getDevice()).matches(Build.MODEL + "-" + Build.VERSION.RELEASE + "-Mem\\d+"));
		assertSame(game, dnd.getJavaActivity());
		dnd.ASynBrowUrl("https://example.com/help");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/help", view.getDataString());
		AndroidHelper.onBtnBack();
		assertEquals(Arrays.asList("lOnBackBtnClick|"), lua());
		// Sound is blocked right after a resume-time refresh and allowed once more than 3000 ms
		// have passed, which is why the clock moves 3001 ms.
		AndroidHelper.refreshResumeTime();
		assertFalse(AndroidHelper.checkCanPlaySound());
		idleFor(3001);
		assertTrue(AndroidHelper.checkCanPlaySound());
	}

	@Test
	public void basicRequestsSetTheirSwitches() {
		call(997, "1");
		assertTrue(Common.getDebug());
		call(997, "0");
		assertFalse(Common.getDebug());
		call(998, "0");
		assertFalse(CurSdkHelper.isEnableTrackingSdk());
		call(998, "1");
		assertTrue(CurSdkHelper.isEnableTrackingSdk());
		call(999, "hello from lua");
		assertTrue(logs(Common.LOG_LUA).contains("hello from lua"));
		call(10007, "BASIC_REMOVE_PLAYEFFECT_CHECK");
		assertTrue(AndroidHelper.isRemovePlayEffectCheck());
	}

	@Test
	public void deleteOldResourceRemovesAFolderTree() throws Exception {
		File root = new File(game.getFilesDir(), "res_old");
		File nested = new File(root, "a/b");
		assertTrue(nested.mkdirs());
		assertTrue(new File(nested, "f.txt").createNewFile());
		// The folder goes with its nested folders and file; a second request on the same path only
		// logs that it does not exist.
		call(10003, root.getPath());
		assertFalse(root.exists());
		assertTrue(logs(Common.LOG_LUA).contains("deleteOldResource file delete success  ! "));
		call(10003, root.getPath());
		assertTrue(logs(Common.LOG_LUA).contains("deleteOldResource file not Exist ! "));
		// File.listFiles gives null for a path that is no longer a directory.
		assertNull(root.listFiles());
	}
}
