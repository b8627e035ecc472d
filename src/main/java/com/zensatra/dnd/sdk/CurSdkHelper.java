/*
 * Chooses the concrete SDK implementations. getSdk returns a new XmtSdk and getPushSdk returns a
 * new JPushSdk, each call building a fresh instance. getTrackingSdk returns the two tracking SDKs,
 * or null when the static flag is off. trackPurchase joins the purchase fields with pipes and
 * sends them through Cocos2dxHelper.nativeCallJava under Common.TRACK_PURCHACE.
 */
package com.zensatra.dnd.sdk;

import com.zensatra.dnd.push.AbstractPushSdk;
import com.zensatra.dnd.push.impl.JPushSdk;
import com.zensatra.dnd.sdk.impl.XmtSdk;
import com.zensatra.dnd.sync.AbstractTrackingSdk;
import com.zensatra.dnd.sync.Common;
import com.zensatra.dnd.tracksdk.impl.TalkingDataTrackingSdk;
import com.zensatra.dnd.tracksdk.impl.TrackingSdk;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 使用哪个sdk的控制器
 */
public class CurSdkHelper {

	/**
	 * Read on each getTrackingSdk call, so changing it affects only later calls.
	 */
	private static boolean enableTrackingSdk = true;
	
	public static AbstractSdk getSdk() {
		return new XmtSdk();
	}
	
	public static List<AbstractTrackingSdk> getTrackingSdk() {
		List<AbstractTrackingSdk> tSdks = new ArrayList<AbstractTrackingSdk>();
		
		if (isEnableTrackingSdk()) {
			tSdks.add(new TalkingDataTrackingSdk());
			tSdks.add(new TrackingSdk());
		}else {
			// Returns null rather than an empty list when disabled, so callers must check for
			// null.
			tSdks = null;
		}
		
		return tSdks;
	}
	
	public static AbstractPushSdk getPushSdk() {
		return new JPushSdk();
	}

	public static boolean isEnableTrackingSdk() {
		return enableTrackingSdk;
	}

	public static void setEnableTrackingSdk(boolean enableTrackingSdk) {
		CurSdkHelper.enableTrackingSdk = enableTrackingSdk;
	}
	
	public static void trackPurchase(final String orderId,
			final String itemName, final float pay, final String currencyType,
			int count, final String payment) {
		// Fields are joined in order; for example ("o1","gem",0.99f,"USD",1,"card") gives
		// "o1|gem|0.99|USD|1|card". A field containing a pipe would shift every later field when
		// the string is split.
		Cocos2dxHelper
				.nativeCallJava(
						orderId
								+ "|"
								+ itemName
								+ "|"
								+ pay
								+ "|"
								+ currencyType
								+ "|"
								+ count
								+ "|"
								+ payment,
						Common.TRACK_PURCHACE);
	}
}
