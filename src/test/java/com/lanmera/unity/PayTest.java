/*
 * Tests the Google Play payment path. BillingClient logs its calls under the BillingClient tag,
 * and a PayVerifyServer on the port from setUp answers verification. Each test builds a fresh
 * activity. Only tests that call PayVerifyServer.start have a server on that port, so elsewhere
 * verification cannot connect. Most tests skip the purchase screen and call
 * mPayMgr.onPurchasesUpdated directly with response code 0.
 */
package com.lanmera.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.lanmera.kdwanbxhc.GGPayMgr;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import payverify.PayVerifyServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private int port;
    private HttpServer server;
    private ActivityController<MainGameActivity> controller;
    private MainGameActivity activity;

    @Before
    public void setUp() throws Exception {
        // Opening and closing a socket on port 0 finds a free port; the verify URL is fixed to it
        // before any server exists.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("pay.verify.url", "http://127.0.0.1:" + port + "/order/googlepayVerify");
        controller = Robolectric.buildActivity(MainGameActivity.class).setup();
        activity = controller.get();
        activity.setUnityGameObjectName("GameRoot");
    }

    @After
    public void tearDown() {
        // Stops the server only in tests that started one.
        if (server != null) {
            server.stop(0);
        }
    }

    /** Unity's requestPay (the overload without a callback URL) for GoodsTotal goodsTotal. */
    static void pay(MainGameActivity activity, String goodsTotal) {
        activity.requestPay("order-1", "6.0", "10", "Gems", "60 gems", goodsTotal, "gems60", "60", "",
                "acc-1", "role-1", "Hero", 12, "mage", "f", "1200", "3", 60L, 600L, "2026-01-01", "g-1",
                "Guild", 2, "cap-1", "Captain", "s1", "Server 1");
    }

    /**
     * Builds a purchase of wos_0001 with the given token; the signature string is passed
     * unchanged.
     */
    private static Purchase paid(String token, String signature) throws Exception {
        return new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.lanmera.kdwanbxhc\",\"productId\":\"wos_0001\","
                + "\"purchaseTime\":1,\"purchaseToken\":\"" + token + "\"}", signature);
    }

    @Test
    public void requestPayLaunchesBillingFlowForOneOfTheFourSkus() {
        pay(activity, "1");
        shadowOf(Looper.getMainLooper()).idle();

        List<String> log = Unity.logged("BillingClient");
        assertEquals(1, log.size());
        // Exactly one flow is expected, for one of wos_0001 to wos_0004.
        assertTrue(log.get(0), log.get(0).matches("launchBillingFlow wos_000[1-4] inapp"));
    }

    @Test
    public void paidPurchaseIsVerifiedConsumedAndReportedAsPaySuccess() throws Exception {
        server = PayVerifyServer.start(port);

        activity.mPayMgr.onPurchasesUpdated(0, Arrays.asList(paid("token-1", "c2lnbmF0dXJl")));

        assertTrue(Unity.await("MsgOnPaySuccess").contains("\"ErrorCode\":\"0\""));
        // Consuming with the purchase's token is expected only after the server accepts the
        // purchase.
        assertEquals(Arrays.asList("consumeAsync token-1"), Unity.logged("BillingClient"));
    }

    @Test
    public void purchaseTheServerRejectsIsReportedAsPayFailed() throws Exception {
        server = PayVerifyServer.start(port);

        // The same purchase with an empty signature is expected to be refused: PayFailed with 401
        // and nothing consumed.
        activity.mPayMgr.onPurchasesUpdated(0, Arrays.asList(paid("token-1", "")));

        assertTrue(Unity.await("MsgOnPayFailed").contains("\"ErrorCode\":\"401\""));
        assertEquals(new ArrayList<String>(), Unity.logged("BillingClient"));
    }

    @Test
    public void payFailWithOrderIdsSaysPayFail() throws Exception {
        activity.SendPayFail("GPA.1", "order-1");

        String message = Unity.await("MsgOnPayFailed");
        assertTrue(message, message.contains("\"Msg\":\"PayFail\",\"ErrorCode\":\"401\",\"ThirdOrderID\":\"GPA.1\""));
    }

    @Test
    public void purchaseHeldWhileServerRefusedIsVerifiedOnResumeAndDestroyEndsBilling() throws Exception {
        // No server is listening yet, so this first attempt is expected to end in MsgOnPayFailed.
        activity.mPayMgr.onPurchasesUpdated(0, Arrays.asList(paid("token-1", "c2lnbmF0dXJl")));
        Unity.await("MsgOnPayFailed");

        server = PayVerifyServer.start(port);
        // Once the server is up, a pause and resume is expected to verify the held purchase again
        // and then consume it.
        controller.pause().resume();

        Unity.await("MsgOnPaySuccess");
        assertEquals(Arrays.asList("consumeAsync token-1"), Unity.logged("BillingClient"));

        // Destroying the activity is expected to end the billing connection, after the consume
        // call.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("consumeAsync token-1", "endConnection"), Unity.logged("BillingClient"));
    }

    @Test
    public void payBeforeBillingIsReadyOrForSkuWithNoDetailsFails() throws Exception {
        GGPayMgr noSkus = new GGPayMgr(activity, null, activity);
        // The first call runs before the main looper has let the billing connection finish; the
        // second runs after idle(), with a null list passed as the second constructor argument.
        noSkus.PayInApp(new XGameInfo(), new XPayInfo());
        shadowOf(Looper.getMainLooper()).idle();
        noSkus.PayInApp(new XGameInfo(), new XPayInfo());

        List<String> messages = Unity.messages();
        // Index 0 is the MsgOnInitSuccess from setUp; the two failures follow, and no billing flow
        // is launched.
        assertEquals(3, messages.size());
        assertTrue(messages.get(1).startsWith("GameRoot.MsgOnPayFailed "));
        assertTrue(messages.get(2).startsWith("GameRoot.MsgOnPayFailed "));
        assertEquals(new ArrayList<String>(), Unity.logged("BillingClient"));
    }

    @Test
    public void goodsTotalThatIsNotANumberThrowsAndPostsNothing() {
        // The parse fails on the calling thread before anything is posted, so only the init
        // message remains and nothing is logged under BillingClient.
        assertThrows(NumberFormatException.class, () -> pay(activity, "two"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<String>(), Unity.logged("BillingClient"));
        assertEquals(1, Unity.messages().size());
    }
}
