package com.elbera.app_ymyh.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import javax.inject.Provider;

/**
 * The user agent of the app's requests: app version, Android release and device model.
 */
public class UserAgentProvider implements Provider<String> {

    private final Context context;
    private String userAgent;

    public UserAgentProvider(Context context) {
        this.context = context;
    }

    @Override
    public String get() {
        if (userAgent == null) {
            String version = "0";
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // keeps "0"
            }
            userAgent = "ymyh/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return userAgent;
    }
}
