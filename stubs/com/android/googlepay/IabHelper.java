/*
 * Stand-in for Google Play's in-app billing helper. The billing service is not rebuilt here: the
 * store is a catalog of SkuDetails and the purchases owned, held in memory and empty until a
 * test's own call fills them, so nothing is paid unless a test delivers a paid result.
 */
package com.android.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ACTION_PURCHASE = "com.android.googlepay.PURCHASE";
    public static final String EXTRA_SKU = "SKU";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final String[] RESPONSE_DESCS = ("OK/User Canceled/Service Unavailable/Billing Unavailable/"
            + "Item unavailable/Developer Error/Error/Item Already Owned/Item not owned").split("/");

    /** The store's catalog, by SKU. */
    public static final Map<String, SkuDetails> CATALOG = new HashMap<>();
    /** The purchases owned, by SKU, in the order they were made. */
    public static final Map<String, Purchase> OWNED = new LinkedHashMap<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mAsyncInProgress = false;
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The context and key are ignored, so no purchase is ever checked against the key, unlike
     * Google's helper, which keeps the key to verify each purchase's signature.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public static String getResponseDesc(int code) {
        if (code < 0 || code >= RESPONSE_DESCS.length) {
            return code + ":Unknown";
        }
        return code + ":" + RESPONSE_DESCS[code];
    }

    /**
     * This always reports success, binds no billing service, and no later call checks that setup
     * ran; Google's helper can report billing unavailable and throws IllegalStateException from
     * calls made before setup.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void dispose() throws IabAsyncInProgressException {
        checkNotInProgress("dispose");
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
            List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                for (Purchase purchase : OWNED.values()) {
                    inv.addPurchase(purchase);
                }
                // Only the listed SKUs get details here, while Google's helper also looks up the
                // details of the SKUs already owned.
                if (querySkuDetails && moreItemSkus != null) {
                    for (String sku : moreItemSkus) {
                        if (CATALOG.containsKey(sku)) {
                            inv.addSkuDetails(sku, CATALOG.get(sku));
                        }
                    }
                }
                mAsyncInProgress = false;
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("launchPurchaseFlow");
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra(EXTRA_SKU, sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        mAsyncInProgress = false;
        String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        // Every failure, unreadable purchase data included, is reported as user canceled (code 1),
        // and the signature is never verified; Google's helper verifies it and reports such
        // failures with its own negative codes.
        if (resultCode == Activity.RESULT_OK && purchaseData != null) {
            try {
                Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
                OWNED.put(purchase.getSku(), purchase);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        flagStartAsync("consume");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean owned = OWNED.remove(purchase.getSku()) != null;
                mAsyncInProgress = false;
                listener.onConsumeFinished(purchase, owned
                        ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
                        : new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, null));
            }
        });
    }

    private void checkNotInProgress(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation is in progress.");
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        checkNotInProgress(operation);
        mAsyncInProgress = true;
    }
}
