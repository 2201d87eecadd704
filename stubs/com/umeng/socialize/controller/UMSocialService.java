// Plain stand-in for the social sign-in/share SDK (com.umeng.socialize). Sign-in and profile complete
// at once for one local test identity; a share records each offered platform's content in SHARED.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

    /** The local test identity every sign-in gives. */
    public static final String TEST_UNIONID = "wx-test-unionid";
    public static final String TEST_NICKNAME = "wxtester";

    /** Everything shared so far, oldest first. */
    public static final List<BaseShareContent> SHARED = Collections.synchronizedList(new ArrayList<BaseShareContent>());

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Keeps the content for the platform it is made for; a later one for the same platform replaces it. */
    public void setShareMedia(BaseShareContent content) {
        shareMedia.put(content.getTargetPlatform(), content);
    }

    /** The share panel: every offered platform that has content gets it. */
    public void openShare(Activity activity, boolean forceShowPanel) {
        for (SHARE_MEDIA platform : config.getPlatforms()) {
            BaseShareContent content = shareMedia.get(platform);
            if (content != null) {
                SHARED.add(content);
            }
        }
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        if (!UMWXHandler.isAdded()) {
            listener.onError(new SocializeException("no handler added for " + platform), platform);
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", TEST_UNIONID);
        values.putString("access_token", descriptor + ":" + TEST_UNIONID);
        listener.onComplete(values, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("unionid", TEST_UNIONID);
        info.put("nickname", TEST_NICKNAME);
        listener.onComplete(200, info);
    }
}
