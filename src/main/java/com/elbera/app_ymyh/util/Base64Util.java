package com.elbera.app_ymyh.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Passwords go to the server Base64 encoded (UTF-8 bytes, one line).
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
