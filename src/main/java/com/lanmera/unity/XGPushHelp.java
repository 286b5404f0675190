/*
 * Lazily created singleton for push setup: Init only logs, and InitPush logs its three arguments
 * and caches Unity's current activity.
 */
package com.lanmera.unity;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class XGPushHelp {
    private static XGPushHelp mInstance = null;
    private Activity activity = null;
    
    public static XGPushHelp getInstance(){
        if(mInstance == null){
            mInstance = new XGPushHelp();
        }
        
        return mInstance;
    }

    public void Init(){
        Log.i("XGameDebug", "XGPushInit");
    }
    
    //--- getActivity ---
    private Activity getActivity(){
        if(activity == null){
            // Cached on the first call; later calls keep returning that same activity, even if
            // UnityPlayer.currentActivity changes afterwards.
            activity = UnityPlayer.currentActivity;
        }
        
        return activity;
    }
    
    //--- InitPush ---
    public void InitPush (String a,String s,String c){
        Log.d("XGameDebug", "a : " + a + " s : " + s + " c : " + c);

        getActivity();
    }
}
