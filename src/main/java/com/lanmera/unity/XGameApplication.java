/*
 * Application start-up hook that creates the XGPushHelp singleton and calls its Init once per
 * process.
 */
package com.lanmera.unity;

import android.app.Application;

public class XGameApplication extends Application {
    @Override
    public void onCreate(){
        super.onCreate();
        XGPushHelp.getInstance().Init();
    }
}
