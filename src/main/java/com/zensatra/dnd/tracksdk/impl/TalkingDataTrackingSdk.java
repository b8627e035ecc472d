/*
 * Sends tracking events to TalkingData game analytics. initOnStart starts the library with an app
 * id from resources and the package name as channel. After that, the pipe-separated parameters of
 * each hook are parsed into account, payment, mission, reward and custom-event calls. The account
 * object created by logLogin is kept in player, so logLevel has no effect until a login with four
 * valid fields has been logged. Activity start and stop codes are accepted but do nothing here.
 */
package com.zensatra.dnd.tracksdk.impl;

import com.garsalix.bbs.R;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zensatra.dnd.sync.AbstractTrackingSdk;
import com.zensatra.dnd.sync.Common;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataTrackingSdk extends AbstractTrackingSdk {
    /**
     * Null until logLogin succeeds; replaced on each later login.
     */
    private TDGAAccount player = null;

    @Override
    public void init(String params) {}

    @Override
    public void initOnStart() {
        // Reads the activity field directly, so setContext must have been called before this.
        String talkingDataAppId = AbstractTrackingSdk.activity.getString(R.string.talkingdata_app_id);
        String channelId = AbstractTrackingSdk.activity.getPackageName();
        TalkingDataGA.init(AbstractTrackingSdk.activity, talkingDataAppId, channelId);
    }

    @Override
    public void logLogin(String params) {
        dlog("logLogin");
        String[] splitStr = this.format(params);

        // Expects id|zone|name|level; for example, "p7|s2|Ann|12" gives account p7 on server s2 at
        // level 12. A non-numeric level throws NumberFormatException before anything has been set,
        // and runFunByType catches it.
        if (this.check(splitStr, 4)) {
            String outerPlayerId = splitStr[0];
            String zoneId = splitStr[1];
            String name = splitStr[2];
            int level = Integer.parseInt(splitStr[3]);

            this.player = TDGAAccount.setAccount(outerPlayerId);
            this.player.setGameServer(zoneId);
            this.player.setAccountName(name);
            this.player.setLevel(level);
            this.player.setAccountType(TDGAAccount.AccountType.REGISTERED);
        }
    }

    @Override
    public void logPurchase(String params) {
        String[] splitStr = this.format(params);

        if (this.check(splitStr, 6)) {
            String orderID = splitStr[0];
            String iapId = splitStr[1];
            float currencyAmount = Float.parseFloat(splitStr[2]);
            String currencyType = splitStr[3];
            int virtualCurrencyAmount = Integer.parseInt(splitStr[4]);
            String paymentType = splitStr[5];
            // Fields are order|product|amount|currency|virtualAmount|paymentType. The charge
            // request and its success are recorded back to back under the same order id, so each
            // call counts as a completed payment.
            TDGAVirtualCurrency.onChargeRequest(orderID, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
            TDGAVirtualCurrency.onChargeSuccess(orderID);
        }
    }

    @Override
    public void logLevel(String params) {
        String[] splitStr = this.format(params);

        if (this.check(splitStr, 1) && this.player != null) {
            int level = Integer.parseInt(splitStr[0]);
            this.player.setLevel(level);
        }
    }

    @Override
    public void logEventCustom(String params) {
        String[] splitStr = this.format(params);

        // Fields are id|k#v#k#v|k#n#k#n. For "open|src#shop#tab#gems|cnt#3" the map becomes
        // src=shop, tab=gems, cnt=3. A third field left empty is dropped by split, which fails the
        // count check and sends nothing.
        if (this.check(splitStr, 3)) {
            String eventID = splitStr[0];
            String stringPairs = splitStr[1];
            String intPairs = splitStr[2];
            dlog("logEventCustom " + eventID);

            Map<String, Object> mapData = new HashMap<String, Object>();
            String[] strValueMap;
            int len = 0;
            if (stringPairs.contains("#")) {
                strValueMap = stringPairs.split("[#]");
                len = strValueMap.length;
                // Keys and values alternate; an odd trailing key has no value and is skipped by
                // the break.
                for (int i = 0; i < len; i += 2) {
                    if (i + 1 >= len) {
                        break;
                    }
                    mapData.put(strValueMap[i], strValueMap[i + 1]);
                }
            }

            if (intPairs.contains("#")) {
                strValueMap = intPairs.split("[#]");
                int valueNum = 0;
                len = strValueMap.length;
                for (int i = 0; i < len; i += 2) {
                    if (i + 1 >= len) {
                        break;
                    }
                    // Integer values are stored as Integer and put after the string pairs, so a
                    // repeated key keeps the numeric value.
                    valueNum = Integer.parseInt(strValueMap[i + 1]);
                    mapData.put(strValueMap[i], valueNum);
                }
            }

            TalkingDataGA.onEvent(eventID, mapData);
        }
    }

    @Override
    public void logOnActivityResume(String params) {
        TalkingDataGA.onResume(AbstractTrackingSdk.activity);
    }

    @Override
    public void logOnActivityPause(String params) {
        TalkingDataGA.onPause(AbstractTrackingSdk.activity);
    }

    @Override
    public void logOnActivityStart(String params) {}

    @Override
    public void logOnActivityStop(String params) {}

    @Override
    public void logEventMission(String params) {
        // 任务统计
        String[] splitStr = this.format(params);

        if (this.check(splitStr, 2)) {
            String eventName = splitStr[0];
            int missionState = Integer.parseInt(splitStr[1]);
            String reason = "";
            if (splitStr.length >= 3) {
                reason = splitStr[2];
            }

            // State 0 begins the mission, 1 completes it and 2 fails it. A failure uses the
            // optional third field as its reason, which is empty when absent; any other state
            // sends nothing.
            if (missionState == Common.MISSION_BEGIN) {
                TDGAMission.onBegin(eventName);
            } else if (missionState == Common.MISSION_SUCCESS) {
                TDGAMission.onCompleted(eventName);
            } else if (missionState == Common.MISSION_FAIL) {
                TDGAMission.onFailed(eventName, reason);
            }
        }
    }

    @Override
    public void logEventGainDiamond(String params) {
        String[] splitStr = this.format(params);

        if (this.check(splitStr, 2)) {
            String reason = splitStr[0];
            int diamondAmount = Integer.parseInt(splitStr[1]);
            TDGAVirtualCurrency.onReward(diamondAmount, reason);
        }
    }
}
