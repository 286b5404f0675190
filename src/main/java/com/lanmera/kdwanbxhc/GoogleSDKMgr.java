package com.lanmera.kdwanbxhc;

import android.app.Activity;

public class GoogleSDKMgr {

    Activity mActivity;

    GoogleLoginActivity googleLoginActivty;

    public GoogleSDKMgr(Activity activity){

        mActivity = activity;
        googleLoginActivty = new GoogleLoginActivity();
    }

    public void Login(){
    }



}
