/*
 * Routes messages to Android's Log under one fixed tag, skipping any whose level is below a static
 * threshold that starts at Debug.
 */
package com.lanmera.unity.util;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XUtil {

    private static final String TAG = "XGaemUnity";

    /**
     * Debug is the lowest level, so by default every level passes.
     */
    private static int mLogLevel = ELevelCode.Debug;

    // Level argument is an ELevelCode; levels below the one SetLogLevel set are not logged
    private static void logMessage(int logLevel, String message) {
        if(logLevel < mLogLevel) {
            return;
        }
        // A level that passes the threshold but matches no code, such as 7, is dropped silently.
        if(logLevel == ELevelCode.Debug) {
            Log.d(TAG, message);
        }
        else if(logLevel == ELevelCode.Info) {
            Log.i(TAG, message);
        }
        else if(logLevel == ELevelCode.Warning) {
            Log.w(TAG, message);
        }
        else if(logLevel == ELevelCode.Error) {
            Log.e(TAG, message);
        }
    }

    public static void LogDebug(String message) {
        logMessage(ELevelCode.Debug, message);
    }

    public static void LogInfo(String message) {
        logMessage(ELevelCode.Info, message);
    }

    public static void LogWarning(String message) {
        logMessage(ELevelCode.Warning, message);
    }

    public static void LogError(String message) {
        logMessage(ELevelCode.Error, message);
    }

    /**
     * Though an instance method, it writes the static threshold, affecting every caller; setting
     * Warning (2) makes LogDebug and LogInfo no-ops.
     */
    public void SetLogLevel(int logLevel) {
        mLogLevel = logLevel;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ELevelCode {
        /**
         * The levels logMessage takes, lowest first.
         */
        int Debug = 0;
        int Info = 1;
        int Warning = 2;
        int Error = 3;
    }
}
