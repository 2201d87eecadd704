package com.elbera.app_ymyh.authenticator;

import android.accounts.AccountManager;

public class ApiKeyProvider {
	public AccountManager accountManager;
	public ApiKeyProvider(final AccountManager accountManager) {
		this.accountManager = accountManager;
	}
}
