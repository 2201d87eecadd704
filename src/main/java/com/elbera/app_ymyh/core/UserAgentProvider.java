package com.elbera.app_ymyh.core;

import android.content.Context;

/**
 * The user agent of the app's requests, as the request interceptors hold it.
 */
public class UserAgentProvider {

    private final Context context;

    public UserAgentProvider(Context context) {
        this.context = context;
    }
}
