package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play Billing 1.x (see BillingClient): a SKU's details, read from their JSON. */
public class SkuDetails {
    private final JSONObject mJson;

    public SkuDetails(String json) throws JSONException {
        mJson = new JSONObject(json);
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    public String getType() {
        return mJson.optString("type");
    }

    public String getTitle() {
        return mJson.optString("title");
    }

    public String getDescription() {
        return mJson.optString("description");
    }

    public String getPrice() {
        return mJson.optString("price");
    }

    public long getPriceAmountMicros() {
        return mJson.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return mJson.optString("price_currency_code");
    }

    public String getIntroductoryPrice() {
        return mJson.optString("introductoryPrice");
    }

    public String getIntroductoryPriceAmountMicros() {
        return mJson.optString("introductoryPriceAmountMicros");
    }

    public String getIntroductoryPriceCycles() {
        return mJson.optString("introductoryPriceCycles");
    }

    public String getIntroductoryPricePeriod() {
        return mJson.optString("introductoryPricePeriod");
    }

    public String getFreeTrialPeriod() {
        return mJson.optString("freeTrialPeriod");
    }

    public String getSubscriptionPeriod() {
        return mJson.optString("subscriptionPeriod");
    }
}
