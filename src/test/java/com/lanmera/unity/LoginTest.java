/*
 * Tests the Google login path from requestLogin to the message Unity gets. login() replays what
 * Android and Play services would do: it starts GoogleLoginActivity from the intent
 * MainGameActivity recorded and answers that activity's own sign-in request with a prepared
 * result. It then returns the login activity's result to MainGameActivity. Each test sets the
 * object name to GameRoot first, because Unity.await only matches messages addressed to GameRoot.
 */
package com.lanmera.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanmera.kdwanbxhc.GoogleLoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Unity's requestLogin, then Android's and Play services' part: GoogleLoginActivity is started
     * from the recorded intent, gets the sign-in result (data) and its own result goes back.
     */
    static void login(MainGameActivity activity, Intent data) {
        activity.requestLogin("{}");
        // requestLogin posts its work, so the login intent is recorded only after the main looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent loginIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GoogleLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        // Built from the recorded intent so it sees whatever extras MainGameActivity put in it.
        GoogleLoginActivity login = Robolectric.buildActivity(GoogleLoginActivity.class, loginIntent).setup().get();
        ShadowActivity shadowLogin = shadowOf(login);
        // During setup the login activity starts a request of its own; answering that request with
        // RESULT_OK and data acts as the sign-in screen.
        shadowLogin.receiveResult(shadowLogin.getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);

        // The login activity is expected to finish once it has handled the result.
        assertTrue(login.isFinishing());
        // Delivers the login activity's result code and intent to MainGameActivity as if that
        // activity had returned.
        shadowOf(activity).receiveResult(loginIntent, shadowLogin.getResultCode(), shadowLogin.getResultIntent());
    }

    /**
     * Builds a successful sign-in result: the account goes under the "googleSignInAccount" extra
     * and a Status with code 0 (success) under "googleSignInStatus".
     */
    static Intent signedIn(String id, String idToken, String displayName) throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", id)
                .put("tokenId", idToken).put("displayName", displayName).put("email", "player@example.com")
                .put("expirationTime", 4102444800L).put("obfuscatedIdentifier", "obfuscated")
                .put("grantedScopes", new org.json.JSONArray().put("openid")).toString());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", new Status(0));
    }

    private static MainGameActivity start() {
        MainGameActivity activity = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        activity.setUnityGameObjectName("GameRoot");
        return activity;
    }

    @Test
    public void signedInAccountReachesUnityAsLoginSuccess() throws Exception {
        MainGameActivity activity = start();

        login(activity, signedIn("1234567890", "id-token", "Player One"));

        // split(" ", 2) drops the "GameRoot.MsgOnLoginSuccess" prefix at the first space, leaving
        // the JSON payload.
        JSONObject json = new JSONObject(Unity.await("MsgOnLoginSuccess").split(" ", 2)[1]);
        assertEquals("1234567890", json.getString("UID"));
        assertEquals("id-token", json.getString("Token"));
        assertEquals("Player One", json.getString("UserName"));
    }

    @Test
    public void cancelledSignInReachesUnityAsLoginCancel() throws Exception {
        MainGameActivity activity = start();

        // A result with a status but no account extra; here the status is SIGN_IN_CANCELLED.
        login(activity, new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));

        // The method name is spelled MsgOnLoginCanel, as the activity sends it, and carries error
        // code 202.
        assertEquals("GameRoot.MsgOnLoginCanel {\"Msg\":\"LoginCancel\",\"ErrorCode\":\"202\"}", Unity.await("MsgOnLoginCanel"));
    }

    @Test
    public void failedSignInReachesUnityAsLoginFailed() throws Exception {
        MainGameActivity activity = start();

        login(activity, new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)));

        JSONObject json = new JSONObject(Unity.await("MsgOnLoginFailed").split(" ", 2)[1]);
        assertEquals("201", json.getString("ErrorCode"));
        // Data is expected to carry the status code's name, here SIGN_IN_FAILED's, along with
        // error code 201.
        assertEquals(GoogleSignInStatusCodes.getStatusCodeString(GoogleSignInStatusCodes.SIGN_IN_FAILED), json.getString("Data"));
    }
}
