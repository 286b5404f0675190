package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing 1.x's BillingClient (not served; billing is not rebuilt here): only
 * the members GGPayMgr calls. It connects, owns no purchases, describes each SKU it is asked about,
 * consumes the tokens it is given and answers unpaid: every purchase flow ends USER_CANCELED.
 * Like the real client, it answers on the main thread.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_DISCONNECTED = -1;
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    /**
     * Always reports OK once the main looper runs and never calls onBillingServiceDisconnected;
     * the library binds to the Play Store's billing service, which can fail or drop.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(new Runnable() {
            public void run() {
                mReady = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        Log.i(TAG, "endConnection");
        mReady = false;
    }

    /**
     * Ignores the feature name and answers only by connection state, unlike the library, which
     * checks the named feature.
     */
    public int isFeatureSupported(String feature) {
        return mReady ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(mReady ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED,
                new ArrayList<Purchase>());
    }

    /**
     * Makes one detail for every SKU asked, with only productId and type, so price and title read
     * empty; the library returns only SKUs Play knows, with their prices.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku)
                        .put("type", params.getSkuType()).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mMainHandler.post(new Runnable() {
            public void run() {
                listener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.i(TAG, "launchBillingFlow " + params.getSku() + " " + params.getSkuType());
        if (!mReady) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        mMainHandler.post(new Runnable() {
            public void run() {
                mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        Log.i(TAG, "consumeAsync " + purchaseToken);
        mMainHandler.post(new Runnable() {
            public void run() {
                listener.onConsumeResponse(BillingResponse.OK, purchaseToken);
            }
        });
    }
}
