/*
 * Starts GoogleLoginActivity for a result from the given activity; the outcome reaches that
 * activity's onActivityResult under RC_LOGIN, carrying the extras GoogleLoginActivity sets.
 */
package com.lanmera.kdwanbxhc;

import android.app.Activity;
import android.content.Intent;

public class GoogleSDKMgr {
    /** The request code of GoogleLoginActivity's result in mActivity's onActivityResult. */
    public static final int RC_LOGIN = 9101;

    Activity mActivity;

    GoogleLoginActivity googleLoginActivty;

    public GoogleSDKMgr(Activity activity){

        mActivity = activity;
        googleLoginActivty = new GoogleLoginActivity();
    }

    public void Login(){
        mActivity.startActivityForResult(new Intent(mActivity, GoogleLoginActivity.class), RC_LOGIN);
    }



}
