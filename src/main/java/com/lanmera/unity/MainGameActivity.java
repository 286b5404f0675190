package com.lanmera.unity;

import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.lanmera.kdwanbxhc.GGPayMgr;

import java.util.Arrays;
import java.util.List;

/**
 * Concrete launch activity of the Google channel: on top of XUnityActivity it pays through
 * GGPayMgr, which it creates and whose results it sends to Unity.
 */
public class MainGameActivity  extends XUnityActivity implements GGPayMgr.IBillingUpdatesListener {
    GGPayMgr mPayMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPayMgr = new GGPayMgr(this, Arrays.asList("wos_0001", "wos_0002", "wos_0003", "wos_0004"), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPayMgr.onResume();
    }

    @Override
    protected void onDestroy() {
        mPayMgr.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void OnHandlerPayMessage(XGameInfo roleInfo, XPayInfo payInfo) {
        mPayMgr.PayInApp(roleInfo, payInfo);
    }

    @Override
    public void onBillingClientSetupFinished() {
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
    }

    @Override
    public void onPayError(int errorCode) {
        SendPayFail();
    }

    @Override
    public void onVerifyFinished(String sku, int errocode) {
        if (errocode == 0) {
            SendPaySuccess();
        } else {
            SendPayFail();
        }
    }
}
