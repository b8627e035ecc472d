/*
 * Forwards game tracking to Tapjoy, Facebook app events and AppsFlyer. initOnStart connects all
 * three and creates the Facebook logger used by logFbTrackEvent. logLogin and logLevel push player
 * id and level to Tapjoy, and on login the id also goes to AppsFlyer. callFun adds a second path:
 * besides the normal dispatch, any code of 10000 or more is split into cls|event|p1|p2[|value] and
 * sent through trackEvent as a Tapjoy event. Purchase, custom, mission, reward, resume and pause
 * hooks do nothing here.
 */
package com.zensatra.dnd.tracksdk.impl;

import android.os.Bundle;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.garsalix.bbs.R;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.zensatra.dnd.sync.AbstractTrackingSdk;
import com.zensatra.dnd.sync.Common;

import java.util.Hashtable;

public class TrackingSdk extends AbstractTrackingSdk {
    /**
     * Created in initOnStart; calling logFbTrackEvent before that hits a null logger, which its
     * catch block prints.
     */
    private AppEventsLogger fbLogger = null;

    @Override
    public void init(String params) {

    }

    @Override
    public void initOnStart() {
        /**
         * 初始化tapjoy
         */
        String key = AbstractTrackingSdk.activity.getString(R.string.tapjoy_key);
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        // Tapjoy's logging flag follows the debug switch at connect time; later setDebug calls do
        // not change it.
        if (Common.getDebug()) {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        } else {
            connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
        }

        // Connect results are only logged; nothing retries after onConnectFailure.
        Tapjoy.connect(AbstractTrackingSdk.activity.getApplicationContext(), key, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                TrackingSdk.this.log(" onConnectSuccess ");
            }

            @Override
            public void onConnectFailure() {
                TrackingSdk.this.log(" onConnectFailure ");
            }
        });

        // Facebook app events
        AppEventsLogger.activateApp(AbstractTrackingSdk.activity.getApplication());
        fbLogger = AppEventsLogger.newLogger(AbstractTrackingSdk.context);

        // AppsFlyer tracking
        String androidId = Settings.Secure.getString(AbstractTrackingSdk.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // AppsFlyer is told not to collect the IMEI and is given the Android ID instead, before
        // tracking starts.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setAndroidIdData(androidId);
        String appsFlyerToken = AbstractTrackingSdk.activity.getString(R.string.appsflyer_key);
        AppsFlyerLib.getInstance().startTracking(AbstractTrackingSdk.activity.getApplication(), appsFlyerToken);
    }

    @Override
    public void logOnActivityStart(String params) {
        Tapjoy.onActivityStart(AbstractTrackingSdk.activity);
    }

    @Override
    public void logOnActivityStop(String params) {
        Tapjoy.onActivityStop(AbstractTrackingSdk.activity);
    }

    @Override
    public void logOnActivityResume(String params) {}

    @Override
    public void logOnActivityPause(String params) {}

    @Override
    public void logLogin(String params) {
        this.log("logLogin params = " + params);

        String[] splitStr = this.format(params);
        // The field order differs from TalkingDataTrackingSdk: here it is id|level|name|server, so
        // " p7 | 12 | Ann | s2 " trims to p7, 12, Ann, s2. A level that does not parse returns
        // before anything is sent.
        if (this.check(splitStr, 4)) {
            String playerId = splitStr[0].trim();
            int level = 0;
            try {
                level = Integer.parseInt(splitStr[1].trim());
            } catch (Exception e) {
                return;
            }
            String accountName = splitStr[2].trim();
            String serverName = splitStr[3].trim();

            // tapjoy tracking
            Tapjoy.setUserID(playerId);
            Tapjoy.setUserLevel(level);
            // Account and server names go into Tapjoy cohort slots 1 and 2.
            Tapjoy.setUserCohortVariable(1, accountName);
            Tapjoy.setUserCohortVariable(2, serverName);

            // AppsFlyer track
            AppsFlyerLib.getInstance().setCustomerUserId(playerId);

            this.log("playerId = " + playerId + "level = " + level + "accountName = " + accountName + "accountName = " + accountName
                    + "serverName = " + serverName);
        }

    }

    @Override
    public void logPurchase(String params) {

    }

    @Override
    public void logLevel(String params) {
        this.log("logLevel " + params);

        String[] splitStr = this.format(params);
        // Expects playerId|level; the id is set again alongside the level.
        if (this.check(splitStr, 2)) {
            String playerId = splitStr[0].trim();
            int level = 0;
            try {
                level = Integer.parseInt(splitStr[1].trim());
            } catch (Exception e) {
                return;
            }

            // tapjoy tracking
            Tapjoy.setUserID(playerId);
            Tapjoy.setUserLevel(level);

            this.log("playerId = " + playerId + "level = " + level);

        }
    }

    @Override
    public void logEventCustom(String params) {

    }

    @Override
    public void logEventMission(String params) {

    }

    @Override
    public void callFun(final int type, final String params) {
        super.callFun(type, params);
        // All TRACK_* codes are below 10000, so super.callFun matched no hook for these codes and
        // this block is their only handling. It runs on the calling thread rather than the UI
        // thread, and it needs non-null params.
        if (type >= Common.BASIC_EXITGAME_DIALOG_SHOW) {
            this.log("tapjoy callFun  type = " + type + " params = " + params);

            String currParams = params;
            // pad a trailing separator so split keeps the last empty field
            if (currParams.endsWith("|")) {
                currParams = currParams + " ";
            }
            String[] pList = this.format(currParams);
            if (pList != null) {
                for (int i = 0; i < pList.length; i++) {
                    // Whitespace-only fields become null, which trackEvent reads as absent. For
                    // example, "shop|buy||" is padded to "shop|buy|| " and becomes shop, buy,
                    // null, null.
                    if (pList[i].trim().equals("")) {
                        this.log("set pList[" + i + "] to null pList.length = " + pList.length);
                        pList[i] = null;
                    }
                }

                this.log("tapjoy pList.length = " + pList.length);

                this.trackEvent(pList);
            }
        }
    }

    private void trackEvent(String[] pList) {
        // Fewer than four fields, such as "shop|buy", sends nothing.
        if (pList.length >= 4) {
            this.log("trackEvent begin");

            String cls = pList[0];
            String event = pList[1];
            String p1 = pList[2];
            String p2 = pList[3];

            long value = -1;
            if (pList.length > 4) {
                try {
                    // A blank fifth field is null here, so parseLong throws and value stays at -1.
                    value = Long.parseLong(pList[4]);
                } catch (Exception e) {
                    this.log("trackEvent parse var fail !");
                }
            }

            this.log("cls:" + cls + " event:" + event + " p1:" + p1 + " p2:" + p2 + " var:" + value);

            if (cls == null) {
                this.log("trackEvent className 为空,直接返回");

            } else {
                // Values of 0 or below count as no value. With both parameters null, an event is
                // sent only when it has a positive value. Otherwise, positive values use the
                // five-argument call and the rest use the four-argument one. For shop, buy, null,
                // null with no value nothing is sent, while "shop|buy|gem||5" sends shop, buy,
                // gem, null with value 5.
                if (p1 == null && p2 == null) {
                    if (value > 0) {
                        this.log("trackEvent enter3");
                        Tapjoy.trackEvent(cls, event, p1, p2, value);
                    }
                } else if (value > 0) {
                    this.log("trackEvent enter1");
                    Tapjoy.trackEvent(cls, event, p1, p2, value);
                } else {
                    this.log("trackEvent enter2");
                    Tapjoy.trackEvent(cls, event, p1, p2);
                }
                this.log("trackEvent end");
            }

        }
    }

    @Override
    public void logFbTrackEvent(String data) {
        this.log("logFbTrackEvent Enter");
        try {
            String[] splitStr = this.format(data);
            if (splitStr.length > 0) {
                String eventName = splitStr[0];
                Bundle params = new Bundle();
                Integer valueToSum = null;
                StringBuffer sb = new StringBuffer();
                // After the event name, fields pair as name|value, and an odd trailing name is
                // ignored. Numeric values are stored as ints, others as strings.
                for (int i = 1; i + 1 < splitStr.length; i = i + 2) {
                    String name = splitStr[i];
                    String value = splitStr[i + 1];

                    Integer intValue = null;
                    try {
                        intValue = Integer.parseInt(value);
                    } catch (Exception e) {

                    }
                    // A pair named valueToSum also stays in params. For
                    // "buy|item|sword|valueToSum|30", params hold item=sword and valueToSum=30,
                    // and the first branch logs the event with sum 30. A non-numeric valueToSum
                    // leaves the sum null.
                    if (name.trim().equals("valueToSum")) {
                        valueToSum = intValue;
                    }
                    sb.append("[").append(name).append("|").append(value).append("]");
                    if (intValue != null) {
                        params.putInt(name, intValue);
                    } else {
                        params.putString(name, value);
                    }

                }
                if (params.size() > 0 && valueToSum != null) {
                    this.log("1logFbTrackEvent:" + eventName + " " + sb.toString() + " valueToSum:" + valueToSum);
                    fbLogger.logEvent(eventName, valueToSum.intValue(), params);
                } else if (valueToSum != null) {
                    this.log("2logFbTrackEvent:" + eventName + " valueToSum:" + valueToSum);
                    fbLogger.logEvent(eventName, valueToSum.intValue());
                } else if (params.size() > 0) {
                    this.log("3logFbTrackEvent:" + eventName + " " + sb.toString());
                    fbLogger.logEvent(eventName, params);
                } else {
                    this.log("4logFbTrackEvent:" + eventName);
                    fbLogger.logEvent(eventName);
                }

            }
        } catch (Exception e) {
            // Catches parse errors and a null fbLogger alike; the event is then dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void logEventGainDiamond(String params) {

    }

}
