package com.lanmera.unity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import payverify.PayVerifyServer;

/**
 * The start: does the hosts' part. Android launches MainGameActivity (XGameApplication first),
 * then Unity makes its calls; the log, Unity's messages among it, goes to standard output.
 * Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        HttpServer payVerifyServer = PayVerifyServer.start(0);
        System.setProperty("pay.verify.url",
                "http://127.0.0.1:" + payVerifyServer.getAddress().getPort() + "/order/googlepayVerify");
        MainGameActivity activity = Robolectric.buildActivity(MainGameActivity.class).setup().get();

        activity.setUnityGameObjectName("GameRoot");
        activity.TurnImmersiveModeOn(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        shadowOf(Looper.getMainLooper()).idle();

        Helper.SetContext(activity);
        System.out.println("Helper: package " + Helper.GetPackageName() + ", version " + Helper.GetVersionName()
                + ", inner space " + Helper.GetInnerSpace() + ", total memory " + Helper.GetTotalMemory() + " kB");
        XGPushHelp.getInstance().InitPush("account", "secret", "channel");

        // Login: Unity's requestLogin, then Android's and Play services' part (see LoginTest.login).
        LoginTest.login(activity, LoginTest.signedIn("1234567890", "example-id-token", "Example Player"));

        // Pay (see PayTest.pay): the billing stand-in launches the flow and answers unpaid (USER_CANCELED).
        PayTest.pay(activity, "1");
        shadowOf(Looper.getMainLooper()).idle();
        payVerifyServer.stop(0);
    }
}
