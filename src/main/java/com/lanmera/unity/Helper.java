/*
 * Static utilities for the game layer. Through the Activity stored by SetContext, they read the
 * app's own package name, version name and signing certificates, and they can launch the system
 * installer for an APK file. Other methods need no Activity: they report free bytes on internal
 * and external storage and read total RAM from /proc/meminfo. Until SetContext has been called,
 * the methods that need the Activity return an empty string or do nothing, so SetContext must come
 * first.
 */
package com.lanmera.unity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 辅助类
 */
public class Helper {
    /**
     * Shared by all static methods and set only through SetContext; while it is null, the package,
     * version, signature and install methods fall back to empty results.
     */
    private static Activity mActivity;

    /**
     * 设置Context
     * @param act
     */
    public static void SetContext(Activity act){
        mActivity = act;
    }

    public static String GetPackageName() {
        if (mActivity == null) {
            return "";
        } else {
            return mActivity.getPackageName();
        }
    }

    public static String GetVersionName() {
        try {
            if (mActivity != null) {
                PackageManager pm = mActivity.getPackageManager();
                // Flag 0 asks for basic package info only; any failure, such as the package lookup
                // throwing, is logged and the method returns an empty string.
                PackageInfo pi = pm.getPackageInfo(Helper.GetPackageName() , 0);
                return pi.versionName;
            }
        } catch (Exception e) {
            Log.v("Helper", "call GetVersionName() failed! ");
        }
        return "";
    }

    public static String GetSigned() {
        try {
            if (mActivity != null) {
                PackageManager pm = mActivity.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(Helper.GetPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signs = pi.signatures;
                StringBuilder sb = new StringBuilder();
                // Appends each certificate's hex character form with no separator, so two signing
                // certificates come back as one longer string.
                for (Signature sign : signs) {
                    sb.append(sign.toCharsString());
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // cannot find package name -> sign empty
        }
        return "";
    }


    /**
     * 获取内存空间,也叫存储空间、ROM(只读存储器)空间
     */
    public static long GetInnerSpace() {
        Log.d("Helper", "GetInnerSpace Called");
        return GetSpace(Environment.getDataDirectory());
    }

    /**
     * 获取SD卡空间
     */
    public static long GetExternalSpace() {
        Log.d("Helper", "GetExternalSpace Called");
        // Returns 0 when external storage is not in the mounted state, so callers cannot tell that
        // case apart from a card with no free space.
        if (!ExternalMemoryAvailable()) {
            Log.d("Helper", "ExternalMemoryNotAvailable");
            return 0;
        }
        return GetSpace(Environment.getExternalStorageDirectory());
    }

    static boolean ExternalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取可用空间
     */
    static long GetSpace(File f) {
        StatFs sf    = new StatFs(f.getPath());
        long blockSize      = sf.getBlockSize();
        long availCount  = sf.getAvailableBlocks();
        // Free bytes are available blocks times block size; for example, 1000 blocks of 4096 bytes
        // give 4,096,000. Both values are long, so the product does not overflow int.
        return availCount * blockSize;
    }

    /**
     * 获取内存总大小
     */
    public static long GetTotalMemory() {
        long mTotal;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);//缓冲字符流
            String content = bufferedReader.readLine();//读取一行数据
            // The first line of /proc/meminfo has the form "MemTotal:  3874512 kB". Splitting on
            // runs of whitespace puts the number at index 1, so the result is in kilobytes.
            String[] array = content.split("\\s+");
            mTotal = Integer.parseInt(array[1]);
            bufferedReader.close();
            fileReader.close();
        } catch (IOException e) {
            // A read failure returns 0, and the readers are not closed on that path.
            return 0;
        }
        return mTotal;
    }


    public static void InstallApk(String apkPath){
        if (mActivity == null) {
            Log.d("Helper", "mActivity is null,Call SetContext First!");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }
}
