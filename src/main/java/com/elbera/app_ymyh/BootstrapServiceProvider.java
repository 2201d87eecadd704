package com.elbera.app_ymyh;

import android.accounts.AccountsException;
import android.app.Activity;

import com.elbera.app_ymyh.authenticator.ApiKeyProvider;
import com.elbera.app_ymyh.core.BootstrapService;

import java.io.IOException;

import retrofit.RestAdapter;

public class BootstrapServiceProvider {

    private RestAdapter restAdapter;
    private ApiKeyProvider keyProvider;

    public BootstrapServiceProvider(RestAdapter restAdapter, ApiKeyProvider keyProvider) {
        this.restAdapter = restAdapter;
        this.keyProvider = keyProvider;
    }

    /**
     * A service for a signed-in user. Asking for the key first opens the sign-in screen when there
     * is no account yet, and waits for it; so call this off the main thread.
     */
    public BootstrapService getService(final Activity activity) throws IOException, AccountsException {
        keyProvider.getAuthKey(activity);
        return new BootstrapService(restAdapter);
    }
}
