package com.elbera.app_ymyh.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountsException;
import android.accounts.OnAccountsUpdateListener;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApiKeyProvider {
	public AccountManager accountManager;
	public ApiKeyProvider(final AccountManager accountManager) {
		this.accountManager = accountManager;
	}

	/**
	 * The key of the signed-in "com.elbera.app_ymyh" account, as the authenticator gives it (the
	 * user id). With no account yet it opens the authenticator's sign-in screen and waits until that
	 * screen has added the account; leaving the screen (activity finishing) cancels. Call it off
	 * the main thread.
	 */
	public String getAuthKey(final Activity activity) throws AccountsException, IOException {
		final BootstrapAccountAuthenticator authenticator = new BootstrapAccountAuthenticator(activity);
		Account[] accounts = accountManager.getAccountsByType("com.elbera.app_ymyh");
		if (accounts.length == 0) {
			final Handler handler = new Handler(Looper.getMainLooper());
			final CountDownLatch added = new CountDownLatch(1);
			final OnAccountsUpdateListener listener = new OnAccountsUpdateListener() {
				@Override
				public void onAccountsUpdated(Account[] all) {
					// posted, so the sign-in screen finishes storing the user id first
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (accountManager.getAccountsByType("com.elbera.app_ymyh").length > 0)
								added.countDown();
						}
					});
				}
			};
			accountManager.addOnAccountsUpdatedListener(listener, handler, false);
			try {
				final Intent login = authenticator.addAccount(null, "com.elbera.app_ymyh", "com.elbera.app_ymyh", null, null)
						.getParcelable(AccountManager.KEY_INTENT);
				handler.post(new Runnable() {
					@Override
					public void run() {
						activity.startActivity(login);
					}
				});
				while (!added.await(200, TimeUnit.MILLISECONDS)) {
					if (activity.isFinishing())
						throw new OperationCanceledException("sign-in left");
				}
			} catch (InterruptedException e) {
				throw new OperationCanceledException(e);
			} finally {
				accountManager.removeOnAccountsUpdatedListener(listener);
			}
			accounts = accountManager.getAccountsByType("com.elbera.app_ymyh");
		}
		return authenticator.getAuthToken(null, accounts[0], "com.elbera.app_ymyh", null)
				.getString(AccountManager.KEY_AUTHTOKEN);
	}
}
