/*
 * Static helpers that send error and info lines to android.util.Log under one fixed tag.
 */
package com.renvanex.ymnsdk.util;

import android.util.Log;

/**
 * Writes to Android's log under the "ymnsdk" tag.
 */
public class Logger {
    private static final String TAG = "ymnsdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
