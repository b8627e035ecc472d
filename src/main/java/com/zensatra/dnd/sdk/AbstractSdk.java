/*
 * Base class for platform SDK adapters. It declares abstract hooks for login, payment, sharing,
 * account and activity lifecycle events, and stores a static Context and Activity that setContext
 * fills in and every instance shares. callFun maps an integer type code from Common to one of
 * those hooks, posting the call to the UI thread when an activity is set and running it directly
 * otherwise. Helpers split pipe-delimited parameter strings, check their count, and write the
 * detected country and language into Cocos2dx key storage. Methods that use activity, such as
 * getString and runOnUiThread dispatch, depend on setContext having been called first.
 */
package com.zensatra.dnd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zensatra.dnd.sync.Common;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Sdk接口定义
 * 
 */
public abstract class AbstractSdk {

	/** 是否开启sdk */
	public static final boolean OPEN_SDK = true;
	/** 是否由SDK执行退出游戏 */
	public static final boolean EXIT_GAME_BY_SDK = false;
	
	/**
	 * String.split takes a regex, and the character class matches a literal pipe; for example
	 * "a|b|c" yields ["a","b","c"].
	 */
	public static final String SPLIT_CHAR = "[|]";
	/** 上下文 */
	public static Context context = null;
	/**
	 * Static, so one setContext call serves every subclass instance.
	 */
	public static Activity activity = null;

	// ============================================================================
	// sdk 实现
	// ============================================================================

	/** sdk接口实现 初始化 */
	public abstract void init();

	/** sdk接口实现 登录 */
	public abstract void doLogin(final String params);

	/** sdk接口实现 个人中心 */
	public abstract void showUserCenter(final String params);

	/** sdk接口实现 显示工具条 */
	public abstract void showWidget(final String params);

	/** sdk接口实现 隐藏工具条 */
	public abstract void hideWidget(final String params);

	/** sdk接口实现 注销 */
	public abstract void doLogout(final String params);

	/** sdk接口实现 计费 */
	public abstract void doPayment(final String params);

	/** sdk接口实现 选择区服 */
	public abstract void selectServer(final String params);

	/** sdk接口实现 分享 */
	public abstract void share(final String params);

	/** sdk接口实现 兑换码 */
	public abstract void giftCode(final String params);

	/** sdk接口实现 */
	public abstract void activityOnPause(final String params);

	/** sdk接口实现 */
	public abstract void activityOnResume(final String params);

	/** sdk接口实现 */
	public abstract void activityOnStop(final String params);

	/** sdk接口实现 */
	public abstract void exitGame(final String params);

	/** sdk接口实现 */
	public abstract void activityOnDestory(final String params);

	/** sdk接口实现 */
	public abstract void downloadSuccess(final String params);

	/** sdk接口实现 */
	public abstract void downloadFail(final String params);

	/** sdk接口实现 */
	public abstract void activityOnRestart(final String params);

	/** sdk接口实现 */
	public abstract void activityOnStart(final String params);

	/** sdk接口实现 支付面板显示内购价格 */
	public abstract void findPrice(final String params);

	/** sdk接口实现 领取支付商品 */
	public abstract void payOk(final String params);

	/** sdk接口实现 玩家升级 */
	public abstract void palyerUpgrade(final String params);

	/**
	 * Takes the activity result values directly rather than a parameter string, and is not reached
	 * through callFun.
	 */
	public abstract void activityOnResult(int requestCode, int resultCode, Intent data);

	/** sdk接口实现 绑定第三方账号 */
	public abstract void bindAccount(final String params);

	/** sdk接口实现 邀请第三方朋友 */
	public abstract void inviteFriends(final String params);

	/** sdk接口实现 第三方数据跟踪 */
	public abstract void trackEvent(final String params);

	/** sdk接口实现 链接分享 */
	public abstract void shareLink(final String params);

	/** sdk接口实现 图片分享 */
	public abstract void sharePic(final String params);
	
	/** sdk接口实现 点击sdk按钮 */
    public abstract void onSdkBtnClick(final String html);
	
	/** 日志输出 */
	protected void log(String log) {
		Log.i("DND2_SDK", log);
	}
	
	/** sdk接口实现 切换账号 */
	public void switchAccount(final String params){};
	
	/** sdk接口实现 领取支付商品 */
	public void receiveProductSuccess(final String params) {};
	
	/** 日志输出(debug模式下有效) */
	protected void dlog(String log) {
		// Messages are dropped unless Common.getDebug() is true.
		if (Common.getDebug()) {
			log(log);
		}
	}

	// ============================================================================
	// Util
	// ============================================================================
	/** 格式化参数 */
	public String[] format(String params) {
		// Trailing empty fields are dropped by split, so "a|b||" gives two values; an empty string
		// gives one empty value; a null params throws.
		return params.split(SPLIT_CHAR);
	}

	/** 检查参数个数 */
	public boolean check(String[] values, int length) {
		// Extra values pass the check; null or too few values fail it.
		return values != null && values.length >= length;
	}

	// ============================================================================
	// Action
	// ============================================================================
	public void setContext(Context aContext) {
		context = aContext;
		// The cast throws ClassCastException if the context is not an Activity; both fields then
		// refer to the same object.
		activity = (Activity) context;
	}

	// ============================================================================
	// Tools
	// ============================================================================
	/** 从SIM卡中获取国家码 */
	public void setAreaCodeToGame() {
        Locale locale = Locale.getDefault();  
        String countryCode = locale.getCountry();  
        String language = locale.getLanguage();  
        try {  
            TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);  
            // The SIM country is preferred over the locale; a blank result is handled below, and
            // any exception, including a null activity, falls to the catch.
            countryCode = telManager.getSimCountryIso().toUpperCase();  
            Log.d("QUE", "TelephonyManager countryCode = " + countryCode);  
            if(countryCode == null || countryCode.trim().equals("")){  
                countryCode = locale.getCountry();  
                Log.d("QUE", "通过SIM卡获取国家码失败 1");  
            }  
        } catch (Exception e) {  
            countryCode = locale.getCountry();  
            Log.d("QUE", "通过SIM卡获取国家码失败 2");  
        }  
        
        // The country is stored under LOCAL_COUNTRY and the language under LOCAL_LANGUAGE; the
        // language always comes from the default locale.
        Cocos2dxHelper.setStringForKey("LOCAL_COUNTRY", countryCode);
        Cocos2dxHelper.setStringForKey("LOCAL_LANGUAGE", language);
        
        Log.d("QUE", "countryCode = " + countryCode);
        Log.d("QUE", "language = " + language);
	}

	/** 获取国家码、语言 */
	public void getAreaCode(final String params) {
		String country = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		// A value with exactly one dash, such as "zh-CN", becomes its second part, "CN"; values
		// without a dash stay as they are.
		String[] parts = country.split("-");
		if( parts.length==2 ) {
			country = parts[1];
		}
	}
	
	/** 获取String */
	public String getString(int id) {
		// Requires setContext first, otherwise activity is null and this throws.
		return activity.getString(id);
	}

	
	// ============================================================================
	// Call
	// ============================================================================

	/** 在UI线程上调用SDK功能 */
	public void callFun(final int type, final String params) {
		// With an activity, the call is posted and callFun returns before the hook runs; without
		// one, the hook runs synchronously on the caller's thread.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					runFunByType(type, params);
				}
			});
		} else {
			runFunByType(type, params);
		}
	}

	/** 执行调用 */
	private void runFunByType(int type, final String params) {
		// Unmatched type codes are ignored. downloadSuccess, downloadFail, payOk, palyerUpgrade,
		// trackEvent and activityOnResult are not reached from this switch.
		switch (type) {
		case Common.SDK_SHOW_USER_CENTER: {
			showUserCenter(params);
			break;
		}
		case Common.SDK_SHOW_WIDGET: {
			showWidget(params);
			break;
		}
		case Common.SDK_HIDE_WIDGET: {
			hideWidget(params);
			break;
		}
		case 8: {
			activityOnPause(params);
			break;
		}
		case 9: {
			activityOnResume(params);
			break;
		}
		case Common.SDK_SHARE: {
			share(params);
			break;
		}
		case Common.SDK_GIFT_CODE: {
			giftCode(params);
			break;
		}
		case Common.SDK_ACTIVITY_ONSTOP: {
			activityOnStop(params);
			break;
		}
		case Common.SDK_ACTIVITY_ONDESTORY: {
			activityOnDestory(params);
			break;
		}		
		case Common.SDK_EXIT_GAME: {
			exitGame(params);
			break;
		}
		case Common.SDK_ACTIVITY_ONRESTART: {
			activityOnRestart(params);
			break;
		}
		case Common.SDK_ACTIVITY_ONSTART: {
			activityOnStart(params);
			break;
		}

		case Common.SDK_AREA_CODE: {
			getAreaCode(params);
			break;
		}
		case Common.SDK_LOGIN:{
            doLogin(params);
            // The test-mode toast appears after doLogin returns, only in debug mode and only when
            // an activity is set.
            if(Common.getDebug() && activity != null){
            	Toast.makeText(activity, "测试模式(TEST MODE)", Toast.LENGTH_LONG).show();
            }
            break;
        }
		case Common.SDK_SELECT_SERVER: {
			selectServer(params);
			break;
		}
		case Common.SDK_FIND_PRICE: {
			findPrice(params);
			break;
		}
		case Common.SDK_PAY: {
			doPayment(params);
			break;
		}
		case Common.SDK_RECEIVE_PRODUCT_SUCCESS: {
			receiveProductSuccess(params);
			break;
		}
		case Common.SDK_SHARE_LINK: {
			shareLink(params);
			break;
		}
		case Common.SDK_SHARE_PIC: {
			sharePic(params);
			break;
		}
		case Common.SDK_INVITE_FRIENDS: {
			inviteFriends(params);
			break;
		}
		case Common.SDK_BIND_ACCOUNT: {
			bindAccount(params);
			break;
		}
		case Common.SDK_SWITCH_ACCOUNT: {
			switchAccount(params);
			break;
		}
		case Common.SDK_LOGOUT: {
			doLogout(params);
			break;
		}

		case Common.SDK_BTN_CLICK: {
			onSdkBtnClick(params);
			break;
		}
		}
	}
	
	/**
	* 显示提示信息
	*/
	public static void showToast(String msg) {
		// Any exception, such as one caused by a null context, is printed and swallowed, so a
		// failed toast never interrupts the caller.
		try {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
