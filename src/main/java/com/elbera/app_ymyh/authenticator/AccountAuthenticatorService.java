/*
 * Hands the system a binder only for bind intents carrying AccountManager's authenticator action,
 * returning null otherwise; one BootstrapAccountAuthenticator is created lazily and kept in a
 * static field, so every instance of this service shares it.
 */
package com.elbera.app_ymyh.authenticator;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountAuthenticatorService extends Service {
	private static BootstrapAccountAuthenticator bootstrapAuthenticator = null;
	@Override
	public IBinder onBind(Intent intent) {
		IBinder ret = null;
		if (intent != null && AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction()))
			ret = getAuthenticator().getIBinder();
		return ret;
	}

	private BootstrapAccountAuthenticator getAuthenticator() {
		if (bootstrapAuthenticator == null)
			bootstrapAuthenticator = new BootstrapAccountAuthenticator(this);
		return bootstrapAuthenticator;
	}
}
