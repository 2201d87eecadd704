package com.elbera.app_ymyh;

import android.app.Application;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import javax.inject.Inject;

import dagger.ObjectGraph;

/**
 * The app: builds the object graph (AndroidModule, BootstrapModule) once at start.
 */
public class BootstrapApplication extends Application {

    private static BootstrapApplication instance;

    private ObjectGraph objectGraph;

    // injecting it runs ImageLoader.init with the app's configuration before any screen shows an image
    @Inject
    ImageLoader imageLoader;

    public static BootstrapApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        objectGraph = ObjectGraph.create(new AndroidModule(), new BootstrapModule());
        objectGraph.inject(this);
    }

    public ObjectGraph getObjectGraph() {
        return objectGraph;
    }

    /**
     * True after an update: the guide was last shown (GuideDialog stores "current_version_code")
     * for an older version than this one.
     */
    public boolean shouldShowGuide() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps 0
        }
        return PreferenceManager.getDefaultSharedPreferences(this).getInt("current_version_code", 0) < versionCode;
    }

    /**
     * The folder for the app's working images: the external cache, else the internal one.
     */
    public String getCachePath() {
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
