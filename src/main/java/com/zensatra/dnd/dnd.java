/*
 * Hosts the Cocos2d-x game in an Android activity and exposes static helpers for paths, device
 * data, browsing and video. onCreate stores the activity in a static field that most static
 * helpers dereference, so they must not run before it. It then prepares the writable cache
 * directory and lays a full-screen layout over the GL view to hold an optional WebView. WebView
 * creation, loading and removal are all posted to the UI thread. Lifecycle callbacks, the back key
 * and activity results are relayed to native code or the SDK through Cocos2dxHelper.
 */
package com.zensatra.dnd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zensatra.dnd.sync.Common;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class dnd extends Cocos2dxActivity
{
	static
	{
		// Runs when the class is first used, before any activity instance exists, so the native
		// library is loaded by the time onCreate runs.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Set in onCreate and read by most static helpers, which throw NullPointerException while it
	 * is still null.
	 */
	private static Context sContext = null;

	/**
	 * Holds the app's internal files directory path once initWriteablePath has run, and is empty
	 * before that.
	 */
	public static String m_strWriteablePath = new String();

	private LinearLayout _webLayout;// 浏览器布局
	private WebView _webView;// 浏览器实例

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must precede initWriteablePath, which reads the files directory through sContext.
		sContext = this;

		initWriteablePath();

		_webLayout = new LinearLayout(this);
		// The layout is added on top of the GL view and fills the screen, so a WebView placed with
		// margins in displayWebView appears over the game.
		addContentView(_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha channel, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	public static Object GetWriteablePath()
	{
		return sContext.getFilesDir().getPath();
	}


	public static void initWriteablePath()
	{
		m_strWriteablePath = (String)GetWriteablePath();

		// Builds a path such as <files dir>/cache. mkdirs also creates missing parents, and the
		// call is skipped when the folder already exists.
		File cacheDir = new File(m_strWriteablePath + "/cache");
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public static Object getMacAddr()
	{
		WifiManager wifi = (WifiManager) sContext.getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	public static void onNativeCrashed(String dumpPath)
	{
	}

	public static void ASynBrowUrl(String url) {

		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri); //创建Intent，使用ACTION_VIEW，匹配系统内置浏览器
		sContext.startActivity(intent);

	}

    
    public static char[] getUUID()
	{
		return AndroidHelper.getSelfUUID().toCharArray();
	}    
    
    public static void playVideo()
    {    	
    	PlayVideo.SetActivity((dnd)sContext);
    	PlayVideo.playVideo("ppyzres/startmv.mp4");
    }
    
    public static Object getPackName()
    {
    	return sContext.getPackageName();
    }

	/**
	 * Returns the same value as GetWriteablePath, which is the internal files directory, not
	 * external storage.
	 */
	public  static Object GetExternalFilesDir() {
		
		return GetWriteablePath();
	}


	public  static Object getDevice() {
		return AndroidHelper.getDeviceDetail();
	}
	
	public static Object getJavaActivity()
	{
		return sContext;
	}

	/**
	 * 更新网页
	 *
	 * @param url
	 */
	public void updateURL(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Expects displayWebView to have created _webView already. The load runs on the UI
				// thread, as WebView requires.
				_webView.loadUrl(url);
			}
		});
	}

	/**
	 * 移除网页
	 */
	public void removeWebView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes repeated removal a no-op. The view is detached before
				// destroy, and the field is cleared so webViewIsVisable reports false.
				if (_webView != null) {
					_webLayout.removeView(_webView);
					_webView.destroy();
					_webView = null;
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.d("SDKTEST", "onKeyDown");
		boolean bResult = false;
		// Back with a WebView open returns false and does nothing here. Back with no WebView asks
		// native code to show the exit dialog and also returns false. Any other key, such as
		// volume up, goes to the superclass.
		if (keyCode != KeyEvent.KEYCODE_BACK || _webView == null) {
			if (keyCode == KeyEvent.KEYCODE_BACK  ) {
				Cocos2dxHelper.nativeCallJava("SHOW_EXITGAME_DIALOG", Common.BASIC_EXITGAME_DIALOG_SHOW);
			} else {
				bResult = super.onKeyDown(keyCode, event);
			}
		}
		return bResult;
	}

	/**
	 * 浏览器显示
	 *
	 * @param x
	 *            位置
	 * @param y
	 *            位置
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 */
	public void displayWebView(final int x, final int y, final int width,
							   final int height) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A WebView already shown is removed and destroyed first; on the UI thread
				// removeWebView runs at once.
				removeWebView();
				_webView = new WebView(sContext);
				_webLayout.addView(_webView);
				// addView gives the child LinearLayout.LayoutParams, so the cast holds. The
				// margins position it: x=100 and y=50 place it 100 px from the left and 50 px
				// down.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) _webView
						.getLayoutParams();
				params.leftMargin = x;
				params.topMargin = y;
				params.width = width;
				params.height = height;
				_webView.setLayoutParams(params);
				_webView.setBackgroundColor(0); // 透明背景
				_webView.setHorizontalScrollBarEnabled(false);// 不显示水平滚动条
				_webView.setVerticalScrollBarEnabled(false);// 不显示垂直滚动条
				// Both caches are turned off, so every load fetches fresh content.
				_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				_webView.getSettings().setAppCacheEnabled(false);
				_webView.getSettings().setJavaScriptEnabled(true); // 可用JS
				// --------- 设置支持cookie
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);

				_webView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						// Returning false keeps link navigation inside this WebView instead of
						// handing it to another app.
						return false;
					}
				});
			}
		});
	}

	/**
	 * 浏览器是否已经显示
	 */
	public boolean webViewIsVisable() {
		// Reports only that a WebView instance exists. Creation and removal are posted to the UI
		// thread, so this result may lag behind a call just made.
		return _webView != null;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Cocos2dxHelper.nativeCallJava("sdkOnPause", 8);
		Cocos2dxHelper.nativeCallJava("trackingSdkOnPause", Common.TRACK_ACTIVITY_PAUSE);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Common.dlogSDK("dnd onResume");
		AndroidHelper.delayHideBottomUIMenu(500L);
		Cocos2dxHelper.nativeCallJava("onResume", 9);
		Cocos2dxHelper.nativeCallJava("trackingSdkOnResume", Common.TRACK_ACTIVITY_RESUME);
		// A video view that is still held is finished on resume when AndroidHelper says the view
		// should be removed.
		if (!PlayVideo.shareInstance().videoViewIsNull()) {
			if(AndroidHelper.isRemoveVideoView()) {
				PlayVideo.shareInstance().onVideoFinish();
			}
		}
	}


	@Override
	protected void onStop()
	{
		// Native notifications here, and in onDestroy, are sent before the base class callback
		// runs.
		Cocos2dxHelper.nativeCallJava("sdkOnStop", Common.SDK_ACTIVITY_ONSTOP);
		Cocos2dxHelper.nativeCallJava("sdkOnStop", Common.TRACK_ACTIVITY_ONSTOP);
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Cocos2dxHelper.nativeCallJava("sdkOnStart", Common.SDK_ACTIVITY_ONSTART);
		Cocos2dxHelper.nativeCallJava("sdkOnStart", Common.TRACK_ACTIVITY_ONSTART);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		Cocos2dxHelper.nativeCallJava("sdkOnRestart", Common.SDK_ACTIVITY_ONRESTART);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed on to the SDK after the base class has handled it.
		Cocos2dxHelper.getSdk().activityOnResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		Cocos2dxHelper.nativeCallJava("sdkOnDestroy", Common.SDK_ACTIVITY_ONDESTORY);
		super.onDestroy();
	}

	@Override
	public void onTrimMemory(int level) {
		Log.i("DND2_ACTIVITY", "onTrimMemory " + level);
		super.onTrimMemory(level);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Common.dlogSDK("onRequestPermissionsResult:  requestCode : " + requestCode + " permissions = " + permissions + " grantResults = " + grantResults);
		if(permissions != null) {
			Common.dlogSDK("permission : " + permissions.length);
			for (String permission:permissions) {
				Common.dlogSDK("permission : " + permission);
			}
		}

		if(grantResults != null) {
			Common.dlogSDK("grantResults : " + grantResults.length);
			for (int grantResult:grantResults) {
				Common.dlogSDK("grantResult : " + grantResult);
			}
		}

		// Only requests made with AndroidHelper's own code get the paired log, and only when both
		// arrays have equal length, so index i matches a permission to its result.
		if(AndroidHelper.PERMISSION_REQUEST_CODE == requestCode) {//仅仅看我们的权限请求就好了
			if(permissions != null && grantResults != null && permissions.length == grantResults.length) {
				for (int i = 0; i < permissions.length; i++) {
					Common.dlogSDK("                         permission:" + permissions[i] + " grantResult:" + grantResults[i]);
				}
			}
		}
	}
}
