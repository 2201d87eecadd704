/*
 * Serves Android's account framework for the app's account type. addAccount and confirmCredentials
 * answer with a Bundle that holds an Intent for BootstrapAuthenticatorActivity, built by
 * loginIntent. getAuthToken returns the same kind of Bundle when the account has no stored
 * password. With a stored password, getAuthToken answers at once from the default preferences. The
 * response object travels inside the intent, so the started activity can answer the original
 * AccountManager request.
 */
package com.elbera.app_ymyh.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * The authenticator of the "com.elbera.app_ymyh" accounts: adding or confirming an account opens
 * the sign-in screen; the auth token is the user id the sign-in stored.
 */
public class BootstrapAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * Used to build the sign-in intent and to reach AccountManager and the default preferences.
     */
    private final Context context;

    public BootstrapAccountAuthenticator(final Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType,
                             final String authTokenType, final String[] requiredFeatures, final Bundle options) {
        // No account is known yet, so the phone extra is null and confirmCredentials is false;
        // only the requested token type is passed on.
        return loginIntent(response, authTokenType, null, false);
    }

    @Override
    public Bundle confirmCredentials(final AccountAuthenticatorResponse response, final Account account, final Bundle options) {
        // The account name goes into the "phone" extra with confirmCredentials true, and no token
        // type is passed.
        return loginIntent(response, null, account.name, true);
    }

    @Override
    public Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * The stored user id while the account keeps its password, else the sign-in screen.
     */
    @Override
    public Bundle getAuthToken(final AccountAuthenticatorResponse response, final Account account,
                               final String authTokenType, final Bundle options) {
        // TextUtils.isEmpty treats a null and an empty password alike, and either one sends the
        // user to sign in instead of returning a token.
        if (TextUtils.isEmpty(AccountManager.get(context).getPassword(account))) {
            return loginIntent(response, authTokenType, account.name, false);
        }
        final Bundle bundle = new Bundle();
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        bundle.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        // getString returns null when no "userid" has been stored, and that null is what is put as
        // the token.
        bundle.putString(AccountManager.KEY_AUTHTOKEN,
                PreferenceManager.getDefaultSharedPreferences(context).getString("userid", null));
        return bundle;
    }

    @Override
    public String getAuthTokenLabel(final String authTokenType) {
        // Only the app's own token type gets a label, which is the type string itself; any other
        // type gets null.
        return "com.elbera.app_ymyh".equals(authTokenType) ? authTokenType : null;
    }

    @Override
    public Bundle hasFeatures(final AccountAuthenticatorResponse response, final Account account, final String[] features) {
        final Bundle result = new Bundle();
        // Reports every feature request as unsupported, whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public Bundle updateCredentials(final AccountAuthenticatorResponse response, final Account account,
                                    final String authTokenType, final Bundle options) {
        return null;
    }

    /**
     * Returning the Intent under KEY_INTENT tells the AccountManager caller to start that activity
     * instead of reading a result from the Bundle.
     */
    private Bundle loginIntent(final AccountAuthenticatorResponse response, final String authTokenType,
                               final String phone, final boolean confirmCredentials) {
        final Intent intent = new Intent(context, BootstrapAuthenticatorActivity.class);
        intent.putExtra("authtokenType", authTokenType);
        intent.putExtra("phone", phone);
        intent.putExtra("confirmCredentials", confirmCredentials);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }
}
