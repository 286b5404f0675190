package com.lanmera.kdwanbxhc;

import android.support.v4.app.FragmentActivity;

public class GoogleLoginActivity extends FragmentActivity{
}
