/*
 * Starts Google sign-in as soon as it is created, requesting an ID token for the server client id
 * held in a string resource. It then turns the sign-in result into its own activity result and
 * finishes.
 */
package com.lanmera.kdwanbxhc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

/**
 * Signs in with Google and finishes with the account's uid, token (the ID token) and username
 * (RESULT_OK), cancelled (RESULT_CANCELED), or failed with the status in msg (RESULT_FIRST_USER).
 */
public class GoogleLoginActivity extends FragmentActivity{
    /**
     * Identifies the sign-in intent's result in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id)).build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored, and the activity stays open.
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in failed, so reaching the next line means
            // an account was obtained.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            setResult(RESULT_OK, new Intent().putExtra("uid", account.getId())
                    .putExtra("token", account.getIdToken()).putExtra("username", account.getDisplayName()));
        } catch (ApiException e) {
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_FIRST_USER, new Intent().putExtra("msg",
                        GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode())));
            }
        }
        // Finishes after every sign-in result, success or not, so the caller's onActivityResult
        // fires.
        finish();
    }
}
