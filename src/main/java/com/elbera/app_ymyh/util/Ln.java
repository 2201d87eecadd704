/*
 * Sends every message to android.util.Log under one TAG, at debug, info or error level, and
 * returns Log's result; String.format runs only when arguments are given, so a bare message
 * containing % is logged as is.
 */
package com.elbera.app_ymyh.util;

import android.util.Log;

/**
 * Log helper: one tag for the app, messages formatted with String.format when arguments are given.
 */
public final class Ln {

    private static final String TAG = "ymyh";

    private Ln() {
    }

    public static int d(String message, Object... args) {
        return Log.d(TAG, format(message, args));
    }

    public static int log(String message, Object... args) {
        return Log.i(TAG, format(message, args));
    }

    public static int error(Throwable t) {
        // String.valueOf turns a missing message into "null" instead of passing null to Log.
        return Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static int error(Throwable t, String message, Object... args) {
        return Log.e(TAG, format(message, args), t);
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(message) : String.format(message, args);
    }
}
