package com.elbera.app_ymyh;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elbera.app_ymyh.core.UserAgentProvider;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Android's own objects for the graph: the application context, its default preferences and
 * account manager, and the user agent of the requests.
 */
@Module(
        complete = false,
        library = true
)
public class AndroidModule {

    @Provides
    @Singleton
    static Context provideAppContext() {
        return BootstrapApplication.getInstance().getApplicationContext();
    }

    // The default preferences, the file the screens keep "userid" in.
    @Provides
    static SharedPreferences provideDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    static AccountManager provideAccountManager(Context context) {
        return AccountManager.get(context);
    }

    @Provides
    static UserAgentProvider provideUserAgentProvider(Context context) {
        return new UserAgentProvider(context);
    }
}
