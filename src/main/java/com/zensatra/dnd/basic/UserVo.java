/*
 * Wraps a JSON login result string and reads the account id, token and guest flag from it. The
 * string is parsed once in the constructor. If that parse fails, jsonObj stays null and each
 * getter falls back to null or false.
 */
package com.zensatra.dnd.basic;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVo {
	private JSONObject jsonObj;

	public UserVo(String jsonResult) {
		try {
			jsonObj = new JSONObject(jsonResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getUid() {
		if (jsonObj != null) {
			try {
				return jsonObj.getString("master_account");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	public String getToken() {
		if (jsonObj != null) {
			try {
				return jsonObj.getString("token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	public boolean isGuest() {
		boolean result = false;
		if (jsonObj != null) {
			try {
				// getString throws when the key is absent, so a missing channel_name leaves result
				// false and the user counts as not a guest.
				String channelName = jsonObj.getString("channel_name");
				if (channelName != null && channelName.equals("guest")) {
					result = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
