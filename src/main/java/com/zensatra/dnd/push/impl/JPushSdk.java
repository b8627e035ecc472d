/*
 * Wraps the JPush library as the game's push provider. init starts JPush and clears any pending
 * local notifications. bindPlayer sets an alias, and addClientPush and removeClientPush schedule
 * and cancel local notifications from parameter strings split by Common.format. The static
 * onReceive handles JPush broadcasts: when a notification is opened it stores the notification's
 * exData in the static pushExData and brings up the dnd activity. getExPushData then hands that
 * value to Lua and cleanExPushData resets it to null, so the value persists across calls until it
 * is cleaned.
 */
package com.zensatra.dnd.push.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.service.PushService;

import com.zensatra.dnd.AndroidHelper;
import com.zensatra.dnd.dnd;
import com.zensatra.dnd.push.AbstractPushSdk;
import com.zensatra.dnd.sync.Common;

import org.json.JSONObject;

public class JPushSdk extends AbstractPushSdk {
	public static String pushExData = null;
	@Override
	public void init() {
		JPushInterface.init(activity.getApplicationContext());
		JPushInterface.clearLocalNotifications(activity.getApplicationContext());
		Common.logSDK("JPushSdk init ");
		Common.logSDK("End");
	}
	
	@Override
	public void bindPlayer(String params) {
		String[] values = Common.format(params);
        if ( Common.check(values, 1) ) {
        	// Only the first split value is used as the alias, with 1 as the sequence number;
        	// extra values are ignored.
        	JPushInterface.setAlias(context, 1, values[0]);
        }
	}
	
	@Override
	public void addClientPush(String params) throws Exception {
		
        Common.dlogSDK("addClientPush params = " + params);
        String[] values = Common.format(params);
        if ( Common.check(values, 6) ) {
        	Common.dlogSDK("addClientPush2 params = " + params);
        	// Parse failures are not caught here and propagate out of the method, since it throws
        	// Exception.
        	long buildId = Long.parseLong(values[0]);
            long pushId = Long.parseLong(values[1]);
            String title = values[2];
            String content = values[3];
            // The fifth value is a delay in seconds added to the current time in milliseconds; for
            // example "60" gives a broadcast time 60,000 ms after now.
            long delayTime = System.currentTimeMillis() + Long.parseLong(values[4]) * 1000;
            String exData = values[5];
            
            JSONObject json = new JSONObject();  
            // The key "exData" must match the key onReceive reads back when the notification is
            // opened.
            json.put("exData", exData);  
            
            JPushLocalNotification clientPush = new JPushLocalNotification();
            clientPush.setBuilderId(buildId);
            clientPush.setNotificationId(pushId);
            clientPush.setTitle(title);
            clientPush.setContent(content);
            clientPush.setBroadcastTime(delayTime);
            clientPush.setExtras(json.toString());
            Common.dlogSDK("addLocalNotification ");
            JPushInterface.addLocalNotification(context, clientPush);
            Common.dlogSDK("addLocalNotification end");
        }
	}
	
	@Override
	public void removeClientPush(String params) {
		String[] values = Common.format(params);
        if ( Common.check(values, 1) ) {
        	long pushId = Long.parseLong(values[0]);
        	// -1 清除全部本地通知
        	if (pushId == -1){
        		JPushInterface.clearLocalNotifications(context);
        	} else if (pushId > 0) {
        		JPushInterface.removeLocalNotification(context, pushId);
        	}
        	
        }
	}
	
    /**
     * 接收消息: 接收到消息时，会触发该方法
     */
    static public void onReceive(Context context, Intent intent) {
    	Common.dlogSDK("push onReceive " + intent.getAction());
    	
    	try {
	        // 打开自定义的Activity
	        Intent i = new Intent(context, dnd.class);			
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
	        // PushService is started on every broadcast, whatever its action.
	        Intent pushIntent = new Intent(context, PushService.class);
	        context.startService(pushIntent);
	        Bundle bundle = intent.getExtras();
	        // Only the notification-opened branch acts; the other recognised actions and unknown
	        // actions fall through with no effect.
	        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
	
	        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
	
	        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
	        	
	        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
	        	
	        	try {	        		      		
	        		String exJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
	        		// The if guards only the next statement. A null extra leaves pushExData at its
	        		// previous value, but the activity is still started.
	        		if(exJson!= null)
	        		pushExData = new JSONObject(exJson) .getString("exData");
	        		Common.dlogSDK("push onReceive  pushExData: "+ pushExData +"  exJson: "+ exJson);
	        		 // The original extras are copied so dnd receives the full notification
	        		 // bundle.
	        		 i.putExtras(bundle);   
		             context.startActivity(i);
	        	} catch (Exception e) {
	                e.printStackTrace();
	            }  
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	@Override
	public void getExPushData(String params) {
		Common.dlogSDK("getExPushData pushExData = " + pushExData);
		
        	// The value is not cleared here, so repeated calls deliver the same data until
        	// cleanExPushData runs.
        	if( pushExData != null )
        		AndroidHelper.callLua("lOnSdkPushExDataCallBack", pushExData);    
	}
	
	@Override
	public void cleanExPushData(String params) throws Exception {
		pushExData = null;
	}

}
