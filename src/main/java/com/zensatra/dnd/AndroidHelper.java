/*
 * Static bridge between an Android activity hosting a Cocos2d-x game and the game's Lua code.
 * setContext must run first: it stores the activity and context that most other methods use, keeps
 * the screen on and hides the system bars. Lua requests arrive through callFun as a numeric type
 * plus a string. Results go back through callLua, which joins a function name and parameters with
 * | and passes the result to Cocos2dxHelper.callCFunc, either at once or queued in a map until
 * executeLuaCallBack drains it. Other helpers cover runtime permissions, exit-dialog flags,
 * recursive deletion of old resources, device details and a sound cooldown after resume.
 */
package com.zensatra.dnd;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.garsalix.bbs.R;
import com.zensatra.dnd.error.ErrorHelper;
import com.zensatra.dnd.sdk.CurSdkHelper;
import com.zensatra.dnd.sync.Common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AndroidHelper {
	/**
	 * Milliseconds after refreshResumeTime during which checkCanPlaySound returns false.
	 */
	private static final int LIMIT_RESUME_SOUND_TIME = 3000;
	/**
	 * Both are set only by setContext, which must run before any method that reads them.
	 */
	private static Context context;
	private static Activity activity;
	/**
	 * Starts true; callFun can only turn it off, when given NOT_REMOVE, and nothing here turns it
	 * back on.
	 */
	private static boolean removeVideoView = true;
	public static int PERMISSION_REQUEST_CODE = 21;
	/**
	 * callExitDialog is the request flag read by isCallExitDialog and reset by setCallExitDialog;
	 * isOpenExitDialog blocks a second request until exitGameDialogCancel clears it.
	 */
	private static boolean callExitDialog = false;
	private static boolean isOpenExitDialog = false;
	/**
	 * Built on the first getDeviceDetail call and returned unchanged afterwards.
	 */
	private static String deviceDetail = null;
	private static boolean removePlayEffectCheck = false;
	/**
	 * Queued Lua calls keyed by function name, so a newer queued call to the same function
	 * replaces the older pending one.
	 */
	private static Map<String, String> rendererCallLuaFunMap = new ConcurrentHashMap<>();
	/**
	 * Zero until refreshResumeTime runs, so sound is allowed from startup.
	 */
	private static long preResumeTime = 0;

	private static Handler callLuaHandler = null;
	private static Vector<String> luaFunList = null;

	/**
	 * The context is cast to Activity, so it must be one; the sys_version key gives Lua the
	 * Android release string.
	 */
	public static void setContext(Context paramContext) {
		context = paramContext;
		activity = (Activity) context;
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Cocos2dxHelper.setStringForKey("sys_version", Build.VERSION.RELEASE);
		hideBottomUIMenu();
		// new Handler() binds to the looper of the calling thread.
		callLuaHandler = new Handler();
		luaFunList = new Vector<String>();
	}

	/**
	 * With one empty parameter the message sent is lOnBackBtnClick| (name, separator, empty
	 * string).
	 */
	public static void onBtnBack() {
		log("onBtnBack");
		callLua("lOnBackBtnClick", "");
	}

	/**
	 * Linear scan of installed package names for an exact, case-sensitive match; a null list
	 * counts as not installed.
	 */
	public static boolean checkAppAvailable(String appPackageName) {
		PackageManager pckMan = context.getPackageManager();
		List<PackageInfo> pinfo = pckMan.getInstalledPackages(0);
		String pn;
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				pn = pinfo.get(i).packageName;
				if (pn.equals(appPackageName)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Does nothing before setContext; the Handler is made on the calling thread, so that thread
	 * needs a looper for the delayed call to run.
	 */
	public static void delayHideBottomUIMenu(long delay) {
		if (activity != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideBottomUIMenu();

				}
			}, delay);
		}

	}

	/**
	 * The first call stores a random UUID with the suffix java under SELF_UUID_KEY, so later calls
	 * return the same value; a blank stored value counts as missing and is replaced.
	 */
	public static String getSelfUUID() {
		String uuid = Cocos2dxHelper.getStringForKey("SELF_UUID_KEY", "");
		if (uuid == null || uuid.trim().equals("")) {
			uuid = UUID.randomUUID().toString().trim() + "java";
			Cocos2dxHelper.setStringForKey("SELF_UUID_KEY", uuid);
		}
		return uuid;
	}

	@SuppressLint("InlinedApi")
	public static void hideBottomUIMenu() {
		Log.i("DND2_SDK", "hideBottomUIMenu " + Build.VERSION.SDK_INT);
		// API 12 to 18 can only hide the navigation bar; from 19 the sticky immersive flag hides
		// both bars and lets a swipe show them only briefly. API 11 and below are left unchanged.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
			// api
			View v = activity.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= 19) {
			// for new api versions.
			View decorView = activity.getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	/**
	 * Below API 23 permissions are granted at install, so true comes back without a check; on
	 * newer versions a null activity gives false.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static boolean hadPermission(Activity activity, String permission) {
		Common.dlogSDK("hadPermission " + permission);
		boolean hadPermission = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			hadPermission = true;// api < 23 do nothing
			Common.dlogSDK("Build.VERSION.SDK_INT < 23");
		} else {
			if (activity == null) {
				Common.dlogSDK("activity == null");
				return hadPermission;// activity == null
			}
			int permissionFlag = ActivityCompat.checkSelfPermission(activity, permission);
			if (permissionFlag == PackageManager.PERMISSION_GRANTED) {
				hadPermission = true;
				Common.dlogSDK("  PERMISSION_GRANTED ");
			}
		}
		return hadPermission;
	}

	/**
	 * The context parameter is the dialog's message text, not the field. The stored
	 * PERMISSION_REQUEST_RESULT flag is set before anything is checked, so once set this never
	 * shows again, even if nothing was missing or the dialog was dismissed.
	 */
	public static void showPermissionRequestDialog(final String title,
												   final String context,
												   final String okBtnName,
												   final Activity activity,
												   final String... permissions) {
		if (permissions == null || activity == null)
			return;
		boolean isRequestBefore = Cocos2dxHelper.getBoolForKey("PERMISSION_REQUEST_RESULT", false);
		if (!isRequestBefore) {
			Common.dlogSDK("showPermissionRequestDialog  permissions.length:" + permissions.length);
			Cocos2dxHelper.setBoolForKey("PERMISSION_REQUEST_RESULT", true);
			ArrayList<String> needRequestPermission = new ArrayList<String>();
			for (String permission : permissions) {
				if (!AndroidHelper.hadPermission(activity, permission)) {
					needRequestPermission.add(permission);
				}
			}
			Common.dlogSDK("showPermissionRequestDialog  needRequestPermission.size:" + needRequestPermission.size());
			if (needRequestPermission.size() > 0) {
				// The missing permissions are captured when the dialog is built; the button hands
				// them to requestPermission, which checks each again.
				final String[] ps = new String[needRequestPermission.size()];
				for (int i = 0; i < needRequestPermission.size(); i++) {
					ps[i] = needRequestPermission.get(i);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity, R.style.AlertDialogTheme);
				builder.setIcon(R.drawable.icon);
				builder.setTitle(title);
				builder.setMessage(context);
				builder.setPositiveButton(okBtnName,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								AndroidHelper.requestPermission(activity, ps);
							}
						});
				builder.show();
			}
		}
	}

	public static String getDeviceDetail() {
		if (deviceDetail == null) {
			long totalMem = 0;
			try {
				final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
				activityManager.getMemoryInfo(memoryInfo);
				// Bytes to MiB, e.g. 3221225472 -> 3072, giving "MODEL-RELEASE-Mem3072". The
				// string is cached, and a failed read caches Mem0.
				totalMem = memoryInfo.totalMem / Common.BYTE_TO_MB;
			} catch (Exception ex) {
			}
			deviceDetail = Build.MODEL + "-" + Build.VERSION.RELEASE + "-Mem" + totalMem;
		}
		return deviceDetail;
	}

	/**
	 * Sends total and available memory in bytes, e.g. lOnGetMemoryCallBack|4294967296|1073741824;
	 * on any exception only a stack trace is printed and no callback is sent.
	 */
	public static void getMemory() {
		try {
			final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			long totalMem = memoryInfo.totalMem;
			long availMem = memoryInfo.availMem;
			callLua("lOnGetMemoryCallBack", totalMem, availMem);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Asks the system only for permissions not yet granted, tagged with PERMISSION_REQUEST_CODE so
	 * the activity's result callback can match the request; if all are granted no request is made.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void requestPermission(Activity activity, String... permissions) {
		Common.logSDK("requestPermission");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return; // api < 23 do nothing
		Log.i("ANDROID6LOG", "Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
		if (activity == null || permissions == null)
			return;

		ArrayList<String> needRequestPermission = new ArrayList<>();
		for (String permission : permissions) {
			System.out.println("permission = " + permission);
			if (!hadPermission(activity, permission)) {
				needRequestPermission.add(permission);
			}
		}
		Common.logSDK("needRequestPermission.size = " + needRequestPermission.size());
		if (needRequestPermission.size() > 0) {
			String[] ps = new String[needRequestPermission.size()];
			for (int i = 0; i < needRequestPermission.size(); i++) {
				ps[i] = needRequestPermission.get(i);
				Common.logSDK("ps[i] = " + ps[i]);
			}
			Common.logSDK("requestPermission");
			ActivityCompat.requestPermissions(activity, ps, PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * Casts the activity to dnd and ignores the request while webViewIsVisable returns true or a
	 * dialog is already marked open; only flags change here, no dialog is shown.
	 */
	public static void showExitGameDialog() {
		boolean isWebViewOpen = ((dnd) activity).webViewIsVisable();
		if (!isWebViewOpen && !isOpenExitDialog) {
			isOpenExitDialog = true;
			callExitDialog = true;
		}
	}

	/**
	 * Finishes the activity and then kills this process, so code after this call does not run.
	 */
	public static void exitGame() {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// luanch exit dialog cancel
	public static void exitGameDialogCancel() {
		log("exitGameDialogCancel");
		isOpenExitDialog = false;
	}

	public static void showLog(String params) {
		log(params);
	}

	/**
	 * delete old resource
	 */
	public static void deleteOldResource(String params) {
		// Deletes a file or a whole directory tree at the given path and only logs the outcome;
		// nothing is reported back to Lua.
		log("deleteOldResource path : " + params);
		File file = new File(params);
		if (file.exists()) {
			log("deleteOldResource file Exist ! ");
			boolean flag = delete(file);
			if (flag) {
				log("deleteOldResource file delete success  ! ");
			} else {
				log("deleteOldResource file delete fail  ! ");
			}
		} else {
			log("deleteOldResource file not Exist ! ");
		}

	}

	/**
	 * delete the file selected
	 */
	private static boolean delete(File file) {
		boolean flag = false;
		if (file != null && file.exists()) {
			// Depth-first: children go before the directory itself because File.delete fails on a
			// non-empty directory, so the returned flag reflects only this final delete.
			if (file.isDirectory()) {
				File[] list = file.listFiles();
				for (File f : list) {
					if (f.isFile()) {
						f.delete();
					} else if (f.isDirectory()) {
						delete(f);
					}
				}
			}
			flag = file.delete();
		}
		return flag;
	}

	/**
	 * Dispatches by Common's type constants; params must be non-null for the types that trim it.
	 * BASIC_GET_MEMORY has no break and falls into default, which only breaks.
	 */
	public static void callFun(int type, String params) {
		log(" type = " + type);
		switch (type) {
			case Common.BASIC_ENABLE_DEBUG:
				// Only the exact text 1, after trimming, enables debug; any other string disables
				// it.
				if (params.trim().equals("1")) {
					Common.setDebug(true);

				} else {
					Common.setDebug(false);
				}
				break;
			case Common.BASIC_ENABLE_TRACKING:
				if (params.trim().equals("1")) {
					CurSdkHelper.setEnableTrackingSdk(true);
				} else {
					CurSdkHelper.setEnableTrackingSdk(false);
				}
				break;
			case Common.BASIC_SHOW_LOG:
				showLog(params);
				break;
			case Common.BASIC_EXITGAME_DIALOG_SHOW:
				showExitGameDialog();
				break;
			case Common.BASIC_EXITGAME:
				exitGame();
				break;
			case Common.BASIC_EXITGAME_DIALOG_CANCEL:
				exitGameDialogCancel();
				break;
			case Common.BASIC_DELETE_OLD_RESOURCE:
				deleteOldResource(params);
				break;
			case Common.BASIC_SET_ERROR_COLLECT_API:
				ErrorHelper.setErrorCollectApi(params);
				break;
			case Common.BASIC_SET_REMOVE_VIDEO_ON_RESUME:
				// Any other text leaves the current setting as it is.
				if (params.trim().equals("NOT_REMOVE")) {
					removeVideoView = false;
				}
				break;
			case Common.BASIC_REMOVE_PLAYEFFECT_CHECK:
				if (params.trim().equals("BASIC_REMOVE_PLAYEFFECT_CHECK")) {
					removePlayEffectCheck = true;
				}
				break;
			case Common.BASIC_REMOVE_WEBVIEW:
				if (activity != null) {
					Common.logSDK("REMOVE WEBVIEW");
					((dnd) activity).removeWebView();
				}
				break;
			case Common.BASIC_GET_MEMORY:
				getMemory();
			default:
				break;
		}
	}

	public static boolean isCallExitDialog() {
		return callExitDialog;
	}

	public static void setCallExitDialog(boolean callExitDialog) {
		AndroidHelper.callExitDialog = callExitDialog;
	}

	public static boolean isRemoveVideoView() {
		return removeVideoView;
	}

	/**
	 * Returns the exception's full stack trace as text, or the fallback string if printing it
	 * throws.
	 */
	public static String showError(final Exception e) {
		String s = "bad getErrorInfoFromException";
		try {
			// 直接简单点返回所有日志信息吧
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			s = sw.toString();
		} catch (Exception e2) {

		}
		return s;
	}

	public static boolean isRemovePlayEffectCheck() {
		return removePlayEffectCheck;
	}

	/**
	 * Lua-facing logs all use the LUA_LOG tag; dlog below logs only while Common's debug flag is
	 * on.
	 */
	public static void log(String log) {
		Log.i("LUA_LOG", log);
	}

	public static void dlog(String log) {
		if (Common.getDebug()) {
			log(log);
		}
	}

	/**
	 * Joins each parameter's string form, e.g. ("f", 1, "a") gives f|1|a and a null parameter
	 * appears as null. With callOnRenderThread the string is only stored for executeLuaCallBack;
	 * otherwise it goes straight to the native side.
	 */
	private static void callLua(String functionName, boolean callOnRenderThread, Object... params) {
		StringBuffer sb = new StringBuffer();
		sb.append(functionName);
		if (params != null && params.length > 0) {
			for (Object param : params) {
				sb.append("|").append(param);
			}
		}
		if (callOnRenderThread) {
			rendererCallLuaFunMap.put(functionName, sb.toString());
		} else {
			Cocos2dxHelper.callCFunc(sb.toString());
		}

	}

	/**
	 * This public overload always sends at once and never queues.
	 */
	public static void callLua(String functionName, Object... params) {
		callLua(functionName, false, params);
	}

	/**
	 * Sends every queued string in the map's iteration order, not the order queued, then empties
	 * the queue.
	 */
	public static void executeLuaCallBack() {
		if (rendererCallLuaFunMap.size() > 0) {
			Set<String> functionNames = rendererCallLuaFunMap.keySet();
			for (String functionName : functionNames) {
				String params = rendererCallLuaFunMap.get(functionName);
				Cocos2dxHelper.callCFunc(params);
			}
			rendererCallLuaFunMap.clear();
		}
	}

	/**
	 * Example: a resume at t=10000 ms keeps checkCanPlaySound false through t=13000, since the
	 * difference must exceed 3000, and true after that.
	 */
	public static void refreshResumeTime() {
		preResumeTime = System.currentTimeMillis();
	}

	public static boolean checkCanPlaySound() {
		return (System.currentTimeMillis() - preResumeTime) > LIMIT_RESUME_SOUND_TIME;
	}

	/**
	 * A missing asset is logged and yields null; decodeStream also returns null for data it cannot
	 * decode.
	 */
	public static Bitmap getAssetsPic(String picName) {
		Bitmap image = null;
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open(picName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	// 判断app是否处于后台
	public static boolean isBackground(Context context) {
		boolean bState = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// Matches this app's process by package name: any importance other than foreground means
		// background, and an unlisted process gives false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				Log.i(context.getPackageName(),
						"此appimportace =" + appProcess.importance
								+ ",context.getClass().getName()="
								+ context.getClass().getName());
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					bState = true;
				} else {
					bState = false;
				}
				break;
			}
		}
		return bState;
	}
}
