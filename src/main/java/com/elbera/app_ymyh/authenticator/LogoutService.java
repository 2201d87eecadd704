package com.elbera.app_ymyh.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.elbera.app_ymyh.util.SafeAsyncTask;

/**
 * Signs the user out: removes the app's accounts, so the next start asks for the sign-in again.
 */
public class LogoutService {

    protected final Context context;
    protected final AccountManager accountManager;

    public LogoutService(final Context context, final AccountManager accountManager) {
        this.context = context;
        this.accountManager = accountManager;
    }

    /**
     * Removes the accounts in the background, then runs onSuccess on the main thread.
     */
    public void logout(final Runnable onSuccess) {
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean removed = true;
                for (final Account account : accountManager.getAccountsByType("com.elbera.app_ymyh")) {
                    removed &= accountManager.removeAccount(account, null, null).getResult();
                }
                return removed;
            }

            @Override
            protected void onSuccess(final Boolean removed) throws Exception {
                onSuccess.run();
            }
        }.execute();
    }
}
