// Plain stand-in for the social sign-in/share SDK (com.umeng.socialize): registers WeChat with the SDK.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    private static boolean added;

    private final String appId;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    /** WeChat sign-in works only after a handler is added. */
    public void addToSocialSDK() {
        added = appId != null;
    }

    public static boolean isAdded() {
        return added;
    }
}
