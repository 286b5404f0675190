package com.lanmera.unity.util;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class XUtil {

    private static final String TAG = "XGaemUnity";

    // Level argument here is 0 = debug, 1 = warning, 2 = error; other values are ignored
    private static void logMessage(int ELogLevel, String message) {
        if(ELogLevel == 0) {
            Log.d(TAG, message);
        }
        else if(ELogLevel == 1) {
            Log.w(TAG, message);
        }
        else if(ELogLevel == 2) {
            Log.e(TAG, message);
        }
    }

    public static void LogDebug(String message) {

    }

    public static void LogInfo(String message) {

    }

    public static void LogWarning(String message) {

    }

    public static void LogError(String message) {

    }

    public void SetLogLevel(int ELogLevel) {

    }

    /**
     * Source retention drops this annotation from class files, but its int constants still compile
     * into callers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ELevelCode {
        /**
         * These codes differ from logMessage's 0-2 levels: passed there, Warning (2) logs as
         * error.
         */
        int Debug = 3;
        int Info = 1;
        int Warning = 2;
        int Error = 4;
    }
}
