/*
 * The base class routes Unity's login and pay requests onto its handler. This subclass answers
 * them by calling Login on GoogleSDKMgr and PayInApp on the pay manager. The login result comes
 * back through onActivityResult and the pay result through the listener callbacks. Both then go to
 * Unity via the inherited Send* methods. The pay manager receives onResume and onDestroy from this
 * activity's lifecycle.
 */
package com.lanmera.unity;

import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.Purchase;
import com.lanmera.kdwanbxhc.GGPayMgr;
import com.lanmera.kdwanbxhc.GoogleSDKMgr;

import java.util.Arrays;
import java.util.List;

/**
 * Concrete launch activity of the Google channel: on top of XUnityActivity it logs in through
 * GoogleSDKMgr and pays through GGPayMgr, which it creates, and sends their results to Unity.
 */
public class MainGameActivity  extends XUnityActivity implements GGPayMgr.IBillingUpdatesListener {
    GGPayMgr mPayMgr;
    private GoogleSDKMgr mGoogleSDKMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleSDKMgr = new GoogleSDKMgr(this);
        // The pay manager gets the four product IDs it may sell, and this activity as its listener
        // for billing callbacks.
        mPayMgr = new GGPayMgr(this, Arrays.asList("wos_0001", "wos_0002", "wos_0003", "wos_0004"), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPayMgr.onResume();
    }

    @Override
    protected void onDestroy() {
        // The pay manager is shut down before the base class's onDestroy runs.
        mPayMgr.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is handled here; results for other codes stop after the base
        // class has seen them.
        if (requestCode != GoogleSDKMgr.RC_LOGIN) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // RESULT_OK sends the uid, token and username extras on as a login success. Any result
            // code other than OK or cancel passes the msg extra to Unity as failure text.
            SendLoginSuccess(data.getStringExtra("uid"), data.getStringExtra("token"), data.getStringExtra("username"));
        } else if (resultCode == RESULT_CANCELED) {
            SendLoginCancel();
        } else {
            SendLoginFail(data.getStringExtra("msg"));
        }
    }

    @Override
    protected void OnHandlerLoginMessage() {
        mGoogleSDKMgr.Login();
    }

    @Override
    protected void OnHandlerPayMessage(XGameInfo roleInfo, XPayInfo payInfo) {
        mPayMgr.PayInApp(roleInfo, payInfo);
    }

    /**
     * Setup completion and purchase updates are not forwarded; Unity hears about payments only
     * through onPayError and onVerifyFinished.
     */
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
        // Only error code 0 after verification counts as a payment success; any other code reports
        // the generic pay failure.
        if (errocode == 0) {
            SendPaySuccess();
        } else {
            SendPayFail();
        }
    }
}
