package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer (Unity is not served): only the members the bridge calls.
 * UnitySendMessage logs what would reach the game object, so a run shows it.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String data) {
        Log.i("Unity", gameObject + "." + method + " " + data);
    }
}
