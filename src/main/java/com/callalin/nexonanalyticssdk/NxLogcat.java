/*
 * Thin wrappers over android.util.Log at info, debug and error levels, with every message tagged
 * "NxLog".
 */
package com.callalin.nexonanalyticssdk;

import android.util.Log;

/**
 * Logcat output of the analytics part, all under one tag.
 */
class NxLogcat
{
    private static final String TAG = "NxLog";

    public static void i(String message) { Log.i(TAG, message); }
    public static void d(String message) { Log.d(TAG, message); }
    public static void e(String message) { Log.e(TAG, message); }
}
