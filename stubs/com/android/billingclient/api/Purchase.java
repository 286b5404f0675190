package com.android.billingclient.api;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing 1.x (see BillingClient): a purchase, read from its JSON and signature. */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final JSONObject mJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return mJson.optString("orderId");
    }

    public String getPackageName() {
        return mJson.optString("packageName");
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    public long getPurchaseTime() {
        return mJson.optLong("purchaseTime");
    }

    /**
     * Here the token comes only from the purchaseToken key, but Play Billing's Purchase reads a
     * token key first and falls back to purchaseToken only when that key is absent.
     */
    public String getPurchaseToken() {
        return mJson.optString("purchaseToken");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchaseList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchaseList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
