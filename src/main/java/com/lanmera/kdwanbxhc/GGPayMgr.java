/*
 * Wraps the Play Billing client for one-time purchases. It connects, loads product details and
 * owned purchases, launches purchase flows, and has each purchase checked by a remote HTTP
 * endpoint before consuming it. The constructor starts the connection; after a successful setup
 * the listener is told, owned purchases are loaded into mInAppPurchases and details for the given
 * product ids go into mSkuDetailsMap. A purchase result reaches onPurchasesUpdated, is stored by
 * token and sent for verification on a worker thread; a server errorcode of "0" triggers
 * consumption, which removes the token again. onResume re-sends every purchase still stored, and
 * billing calls go through executeServiceRequest, which reconnects first when the service is down.
 */
package com.lanmera.kdwanbxhc;

import android.support.annotation.Nullable;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.lanmera.unity.XGameInfo;
import com.lanmera.unity.XPayInfo;
import com.lanmera.unity.XUnityActivity;
import com.lanmera.unity.pay.XPayClientCode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the client's PurchasesUpdatedListener in the constructor, so results of launched
 * purchase flows arrive in onPurchasesUpdated.
 */
public class GGPayMgr implements PurchasesUpdatedListener {
    private static final String TAG ="GGPayMgr";
    private final IBillingUpdatesListener mBillingUpdatesListener;
    /**
     * Product details keyed by product id, filled by querySkuDetailsAsync; initiatePurchaseFlow
     * refuses any id that has no entry here.
     */
    private final Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    private BillingClient mBillingClient;
    /**
     * True only between a setup that returned OK and the next disconnect; executeServiceRequest
     * reads it to decide whether to reconnect first.
     */
    private boolean mIsServiceConnected;
    /**
     * Stays -1 until the first setup callback, then holds the last setup response code, OK or not;
     * initiatePurchaseFlow requires it to equal OK.
     */
    private int mBillingClientResponseCode = -1;
    private XUnityActivity mActivity;
    private XPayInfo payInfo;
    private XGameInfo gameInfo;
    private static final String BASE_64_ENCODED_PUBLIC_KEY = "";
    //谷歌内购订单验证url; the system property pay.verify.url points it elsewhere
    private final String purchaseVerifyURL2 = System.getProperty("pay.verify.url", "http://pay.example:8082/order/googlepayVerify");

    /**
     * The setup runnable runs only when the connection returns OK. It runs before
     * mBillingClientResponseCode is assigned, so a purchase flow started from
     * onBillingClientSetupFinished still sees the previous code (-1 on the first connection) and
     * is refused.
     */
    public GGPayMgr(XUnityActivity activity,List<String> skuids,
                    IBillingUpdatesListener billingUpdatesListener) {
        mIsServiceConnected = false;
        mActivity = activity;
        Log.d(TAG, "Creating Billing client.");
        mBillingUpdatesListener = billingUpdatesListener;
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        startServiceConnection(new Runnable() {
            public void run() {
                if (mBillingUpdatesListener != null) {
                    mBillingUpdatesListener.onBillingClientSetupFinished();
                }
                Log.d(TAG,"startServiceConnect");
                queryPurchases();
                // Without product ids no details are loaded, so every purchase flow reports
                // SERVICE_UNAVAILABLE unless querySkuDetailsAsync is called later.
                if(skuids != null && skuids.size() >0){
                    querySkuDetailsAsync(BillingClient.SkuType.INAPP,skuids);
                }
            }
        });
    }

    /**
     * Re-sends all purchases not yet consumed, such as those the server rejected or whose request
     * failed, for another verification round.
     */
    public void onResume(){


        processVerifyPurchase();

    }

    /**
     * Code 0 (BillingResponse.OK) with a list passes each purchase to handlePurchase and then
     * notifies the listener. Codes 1, 7, 4 and 5 and all other codes are only logged, so the
     * listener hears nothing when a flow fails.
     */
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        if (responseCode == 0&& purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            if (mBillingUpdatesListener != null) {
                // The list is not forwarded; per-purchase outcomes arrive later through
                // onVerifyFinished.
                mBillingUpdatesListener.onPurchasesUpdated(responseCode, null);
            }
        } else if (responseCode == 1) {
            Log.d(TAG, "用户已经取消购买该商品");
        } else if (responseCode == 7) {
            Log.d(TAG, "该商品已经拥有");
        } else if(responseCode == 4) {
            Log.d(TAG, "商品不可用");
        } else if(responseCode == 5) {
            Log.d(TAG, "商品 DEVELOPER_ERROR");
        } else {
            Log.d(TAG, "ErroCode: "+responseCode);
        }
    }

    /**
     * Starts remote verification and then records the purchase by token; a token already in
     * mInAppPurchases keeps its existing entry. The request runs on another thread, so the map
     * entry is added right after the request starts, and a later successful consume removes it.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase != null) {
            Log.d(TAG, "handlePurchase Purchase getOrderId: "+purchase.getOrderId());
            Log.d(TAG, "handlePurchase Purchase getOriginalJson: "+purchase.getOriginalJson());
            Log.d(TAG, "handlePurchase Purchase getPackageName: "+purchase.getPackageName());
            Log.d(TAG, "handlePurchase Purchase getPurchaseToken: "+purchase.getPurchaseToken());
            Log.d(TAG, "handlePurchase Purchase getSignature: "+purchase.getSignature());
            Log.d(TAG, "handlePurchase Purchase getSku: "+purchase.getSku());
            Log.d(TAG, "handlePurchase Purchase getPurchaseTime: "+purchase.getPurchaseTime());
        }
        romoteVaildSignature(purchase,mBillingUpdatesListener);
        Log.d(TAG, "Got a verified purchase: " + purchase);
        if (!mInAppPurchases.containsKey(purchase.getPurchaseToken()))
            mInAppPurchases.put(purchase.getPurchaseToken(), purchase);
    }



    /**
     * Any exception from Security.verifyPurchase is logged and turned into false.
     */
    private boolean localValidSignature(String signedData, String signature){
        if (BASE_64_ENCODED_PUBLIC_KEY.contains("CONSTRUCT_YOUR")) {
            throw new RuntimeException("Please update your app's public key at: "
                    + "BASE_64_ENCODED_PUBLIC_KEY");
        }
        try{
            return Security.verifyPurchase(BASE_64_ENCODED_PUBLIC_KEY,signedData,signature);
        }catch (Exception e){
            Log.e(TAG, "Got an exception trying to validate a purchase: " + e);
        }
        return false;
    }


    /**
     * Sends the purchase's original JSON and signature, URL-encoded as UTF-8 query parameters,
     * through HttpRequest and returns at once. The verdict reaches the caller only through
     * listener.onVerifyFinished, called on the request thread: 0 when the reply has errorcode "0",
     * and -1 for any other errorcode, an unparseable reply or a network error.
     */
    private boolean romoteVaildSignature(final Purchase purchase, final IBillingUpdatesListener listener){

        String purchaseData = purchase.getOriginalJson();
        String dataSignature = purchase.getSignature();
        String purchaseDataEncode = "";
        String dataSignatureEncode = "";

        try{
            purchaseDataEncode = URLEncoder.encode(purchaseData,"utf-8");
            dataSignatureEncode = URLEncoder.encode(dataSignature,"utf-8");
        }catch (Exception e){

        }

        HttpRequest(purchaseVerifyURL2+"?gameid=2000&channelId=20001&purchaseData="+purchaseDataEncode+"&" +
                "purchaseSignature="+dataSignatureEncode, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                JSONObject jsonObject = null;
                int verifyCode = -1;

                try {

                    jsonObject = new JSONObject(response);
                    // optString does not throw when errorcode is absent, so such a reply falls
                    // through to -1.
                    String result = jsonObject.optString("errorcode");
                    if (result.equals("0")){
                        // Consumption starts only after the server accepts the purchase; until
                        // then the token stays in mInAppPurchases, and onResume sends it again.
                        consumeAsync(purchase.getPurchaseToken());
                        verifyCode = 0;
                    }

                } catch(JSONException e){

                }

                listener.onVerifyFinished(purchase.getSku(),verifyCode);
            }

            @Override
            public void onError(Exception e) {
                Log.d(TAG, "romoteVaildSignature http requesdt error:"+e.getMessage());
                listener.onVerifyFinished(purchase.getSku(),-1);

            }
        });

        return false;
    }

    /**
     * Callbacks for HttpRequest; they are invoked on the request's own thread, not on the
     * caller's.
     */
    public interface HttpCallbackListener {
        void onFinish(String response);

        void onError(Exception e);
    }

    /**
     * Performs a GET on a new thread with 8-second connect and read timeouts. The body goes to
     * onFinish with its line breaks removed, because readLine strips them and lines are appended
     * without separators. Any exception, including the IOException that getInputStream throws for
     * an HTTP error status, goes to onError, and the finally block disconnects whenever a
     * connection was opened.
     */
    private void HttpRequest(final String address, final HttpCallbackListener listener) {

        new Thread(new Runnable() {
            HttpURLConnection connection = null;

            @Override
            public void run() {
                try {
                    URL url = new URL(address);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    in.close();
                    if(listener != null) {
                        listener.onFinish(response.toString());
                        // 回调onFinish()方法
                    }else{
                        Log.e(TAG, "网络请求失败：" + connection.getResponseCode());
                    }
                } catch(Exception e) {
                    listener.onError(e);
                    // 回调onError()方法

                }finally {
                    if(connection != null){
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * A purchase that verifies is consumed, and its token leaves the map once the consume answers
     * 0; a rejected one stays for the next call.
     */
    private void processVerifyPurchase(){
        for (Purchase purchase : mInAppPurchases.values()) {
            romoteVaildSignature(purchase, mBillingUpdatesListener);
        }
    }



    public void onDestroy() {
        mBillingClient.endConnection();
    }

    /**
     * Unconsumed purchases keyed by purchase token, both in-app and subscription, since
     * queryPurchases merges the two. onQueryPurchasesFinished, handlePurchase and the consume
     * callback write it, and processVerifyPurchase reads it.
     */
    private final Map<String, Purchase> mInAppPurchases = new HashMap<>();
    private final Map<String, Purchase> mSubPurchases = new HashMap<>();
    /**
     * Tokens with a consume in progress, created on first use. A token is removed only when its
     * consume returns 0, so a token whose consume failed stays here and later consumeAsync calls
     * for it are skipped.
     */
    private Set<String> mTokensToBeConsumed;

    /**
     * Loads owned purchases synchronously inside executeServiceRequest. Subscription purchases
     * join the in-app result only when subscriptions are supported and their query returned 0; the
     * combined result then replaces what mInAppPurchases holds.
     */
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases("inapp");
                Purchase.PurchasesResult purchasesResultSub = null;
                Log.i(TAG, "Querying purchases elapsed time: " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                if (areSubscriptionsSupported()) {
                    purchasesResultSub = mBillingClient.queryPurchases("subs");
                    Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                    Log.i(TAG, "Querying subscriptions result code: " + purchasesResultSub.getResponseCode() + " res: " + purchasesResultSub.getPurchasesList().size());
                    if (purchasesResultSub.getResponseCode() == 0) {
                        // Appends to the list held by purchasesResult, so onQueryPurchasesFinished
                        // receives the merged list.
                        purchasesResult.getPurchasesList().addAll(purchasesResultSub.getPurchasesList());
                    } else {
                        Log.e(TAG, "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.getResponseCode() == 0) {
                    Log.i(TAG, "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                }
                onQueryPurchasesFinished(purchasesResult);
                return;
            }
        });
    }

    /**
     * Stores each returned SkuDetails in mSkuDetailsMap by product id; a response other than OK
     * leaves the map unchanged, so those ids stay unpurchasable.
     */
    public void querySkuDetailsAsync(String itemType, List<String> skuList) {
        querySkuDetailsAsync(itemType, skuList, new SkuDetailsResponseListener() {
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        Log.d(TAG, "SkuDetails title: " + skuDetails.getTitle());
                        Log.d(TAG, "SkuDetails getDescription: " + skuDetails.getDescription());
                        Log.d(TAG, "SkuDetails getPrice: " + skuDetails.getPrice());
                        Log.d(TAG, "SkuDetails getPriceCurrencyCode: " + skuDetails.getPriceCurrencyCode());
                        Log.d(TAG, "SkuDetails getType: " + skuDetails.getType());
                        Log.d(TAG, "SkuDetails getPriceAmountMicros: " + skuDetails.getPriceAmountMicros());
                        Log.d(TAG, "SkuDetalls getProductID: " + skuDetails.getSku());
                        Log.d(TAG, "SkuDetails getIntroductoryPrice:" + skuDetails.getIntroductoryPrice());
                        Log.d(TAG, "SkuDetails getIntroductoryPriceAmountMicros:" + skuDetails.getIntroductoryPriceAmountMicros());
                        Log.d(TAG, "SkuDetails getIntroductoryPriceCycles:" + skuDetails.getIntroductoryPriceCycles());
                        Log.d(TAG, "SkuDetails getIntroductoryPricePeriod:" + skuDetails.getIntroductoryPricePeriod());
                        Log.d(TAG, "SkuDetails getFreeTrialPeriod:" + skuDetails.getFreeTrialPeriod());
                        Log.d(TAG, "SkuDetails getSubscriptionPeriod:" + skuDetails.getSubscriptionPeriod());
                        mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    }
                }
            }
        });
    }

    /**
     * Runs the query once a connection is available; the response arrives asynchronously at
     * listener.
     */
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            public void run() {
                SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
                mBillingClient.querySkuDetailsAsync(skuDetailsParams,listener);
            }
        });
    }

    /**
     * Schedules consumption of a token once; a second call while that token is still pending logs
     * and returns. On response 0 the token leaves both mInAppPurchases and mTokensToBeConsumed.
     */
    public void consumeAsync(final String purchaseToken) {
        // The set is created on the first call, which needs no duplicate check because the set
        // starts empty.
        if (mTokensToBeConsumed == null) {
            mTokensToBeConsumed = new HashSet<>();
        } else if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);
        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            public void onConsumeResponse(int responseCode, String outToken) {
                if (responseCode == 0) {
                    if (mInAppPurchases.containsKey(outToken))
                        mInAppPurchases.remove(outToken);
                    if (mTokensToBeConsumed.contains(outToken))
                        mTokensToBeConsumed.remove(outToken);

                }
                return;
            }
        };
        executeServiceRequest(new Runnable() {
            public void run() {
                        mBillingClient.consumeAsync(purchaseToken, onConsumeListener);
                return;
            }
        });
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    public boolean areSubscriptionsSupported() {
        int responseCode = mBillingClient.isFeatureSupported("subscriptions");
        if (responseCode != BillingClient.BillingResponse.OK)
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        return (responseCode == BillingClient.BillingResponse.OK);
    }

    /**
     * Runs the runnable at once when connected. Otherwise it opens a new connection and runs the
     * runnable from the setup callback, only if setup returns OK; after a failed setup the request
     * is dropped without notice.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mIsServiceConnected) {
            runnable.run();
            return;
        }
        startServiceConnection(runnable);
    }

    /**
     * A non-zero in-app code leaves mInAppPurchases as it was. Otherwise the map is cleared and
     * refilled by token, so purchases the query no longer returns are dropped.
     */
    private void onQueryPurchasesFinished(Purchase.PurchasesResult purchasesResult) {
        if (mBillingClient == null || purchasesResult.getResponseCode() != 0) {
            Log.w(TAG, "Billing client was null or result code (" + purchasesResult.getResponseCode() + ") was bad - quitting");
            return;
        }
        List<Purchase> purchasesList = purchasesResult.getPurchasesList();
        mInAppPurchases.clear();
        Iterator<Purchase> it  = purchasesList.iterator();
        Purchase purchase;
        while(it.hasNext()){
            purchase = it.next();
            mInAppPurchases.put(purchase.getPurchaseToken(), purchase);
        }
    }

    /**
     * The product is chosen at random, not from payInfo. Math.random() * 4 + 1 lies in [1, 5), so
     * the cast yields 1 to 4 and sku is one of wos_0001 to wos_0004; for example 0.6 * 4 + 1 = 3.4
     * gives wos_0003. gameInfo.AccountID is passed as the billing account id.
     */
    public void PayInApp(final XGameInfo gameInfo,final XPayInfo payInfo){
        int rand =  (int)(Math.random() * 4 + 1);


        String sku = "wos_000"+rand;
        this.payInfo = payInfo;
        this.gameInfo = gameInfo;

        initiatePurchaseFlow(gameInfo.AccountID,sku,BillingClient.SkuType.INAPP);
    }

    public void PaySub(XGameInfo gameInfo,XPayInfo payInfo){

        String sku = "";
        initiatePurchaseFlow(gameInfo.AccountID,sku,BillingClient.SkuType.SUBS);
    }

    private void initiatePurchaseFlow(final String uid,final String skuId, final String billingType) {
        initiatePurchaseFlow(uid, skuId, null, billingType);
    }

    /**
     * Refuses with onPayError(SERVICE_UNAVAILABLE) when the last setup code was not OK or no
     * SkuDetails are loaded for skuId. Otherwise it launches the purchase screen, whose result
     * comes back through onPurchasesUpdated; oldSkus is null for a plain purchase.
     */
    private void initiatePurchaseFlow(final String uid, final String skuId, final String oldSkus, final String billingType) {
        if (getBillingClientResponseCode() != BillingClient.BillingResponse.OK) {
            if (mBillingUpdatesListener!= null) {
                mBillingUpdatesListener.onPayError(XPayClientCode.SERVICE_UNAVAILABLE);
            }
            return;
        }
        if(!mSkuDetailsMap.containsKey(skuId)){
            if (mBillingUpdatesListener!= null) {
                mBillingUpdatesListener.onPayError(XPayClientCode.SERVICE_UNAVAILABLE);
            }
            return;
        }
        this.executeServiceRequest(new Runnable() {
            public void run() {
                Log.d(TAG, "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setAccountId(uid).setSku(skuId).setType(billingType).setOldSku(oldSkus).build();
                mBillingClient.launchBillingFlow(mActivity, billingFlowParams);
            }
        });
    }


    /**
     * The response code is stored for every setup outcome, after the success runnable has run. A
     * disconnect only clears mIsServiceConnected, so the next executeServiceRequest reconnects.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            public void onBillingServiceDisconnected() {
                mIsServiceConnected = false;
            }

            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "Setup finished. Response code: " + responseCode);
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null)
                        executeOnSuccess.run();
                }
                mBillingClientResponseCode = responseCode;
            }
        });
    }

    /**
     * Callbacks from GGPayMgr to its owner. onPurchasesUpdated receives a null list;
     * onVerifyFinished gets 0 when the server accepted the purchase and -1 otherwise, on the
     * request thread; onPayError reports a purchase flow that could not start.
     */
    public interface IBillingUpdatesListener {

        void onBillingClientSetupFinished();

        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

        void onPayError(@XPayClientCode int errorCode);

        void onVerifyFinished(String sku,int errocode);

    }

}
