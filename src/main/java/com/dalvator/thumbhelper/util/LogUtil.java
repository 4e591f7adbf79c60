/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.dalvator.thumbhelper.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "debug_ang";

    public static void d(String msg) {
        Log.d(TAG,msg);
    }
}
