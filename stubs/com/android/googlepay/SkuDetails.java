/*
 * Part of the Google Play billing stand-in (see IabHelper): a catalog entry, read from its JSON
 * (productId, type, price).
 */
package com.android.googlepay;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mType;
    private final String mPrice;
    private final String mJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(jsonSkuDetails);
        mType = o.optString("type", IabHelper.ITEM_TYPE_INAPP);
        mPrice = o.optString("price");
    }

    public String getType() {
        return mType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getJson() {
        return mJson;
    }
}
