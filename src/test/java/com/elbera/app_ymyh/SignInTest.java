/*
 * Checks sign-in from the screen MainActivity opens when no account exists: by phone and password,
 * with failures mapped to a message per server code, and through WeChat with the social service's
 * test user. Each UI test starts with openSignIn, which stores main for assertSignedInAs to wait
 * on. One test calls RestErrorHandler directly with a private Otto bus, to check that a request
 * error with no response still posts an event.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity;
import com.elbera.app_ymyh.core.Constants;
import com.elbera.app_ymyh.core.RestErrorHandler;
import com.elbera.app_ymyh.events.RestAdapterErrorEvent;
import com.elbera.app_ymyh.ui.MainActivity;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;
import com.umeng.socialize.controller.UMSocialService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit.RetrofitError;

/** J2 sign in with phone and password, J3 sign in with WeChat. */
public class SignInTest extends AppTestBase {

    private MainActivity main;

    /** MainActivity started with no account, past the splash: the sign-in screen it opens. */
    private BootstrapAuthenticatorActivity openSignIn() throws Exception {
        // Marks a later start so the splash, not the guide, shows; three seconds of looper time
        // then let MainActivity move on to sign-in.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("first_start_me", 1).putInt("current_version_code", 119).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final Intent[] started = new Intent[1];
        // Polls until MainActivity has started the sign-in screen, then builds that screen from
        // the same intent.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(BootstrapAuthenticatorActivity.class, started[0]).setup().get();
    }

    private void type(BootstrapAuthenticatorActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
    }

    /** The device is signed in as this user and MainActivity shows its content. */
    private void assertSignedInAs(BootstrapAuthenticatorActivity login, String name, String userId) throws Exception {
        // The login screen finishes first; only after that does MainActivity show its tab bar.
        waitFor(() -> login.isFinishing());
        waitFor(() -> main.findViewById(R.id.ll_main_tabs).isShown());
        // The account is named after how the user signed in: the phone, or the WeChat nickname.
        assertEquals(name, AccountManager.get(login).getAccountsByType("com.elbera.app_ymyh")[0].name);
        assertEquals(userId, PreferenceManager.getDefaultSharedPreferences(login).getString("userid", null));
    }

    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        String userId = server.addUser(PHONE, PASSWORD).getUserId();
        BootstrapAuthenticatorActivity login = openSignIn();
        // The button stays disabled until both phone and password hold text.
        assertFalse(login.findViewById(R.id.btn_logon).isEnabled());
        type(login, PHONE, "");
        assertFalse(login.findViewById(R.id.btn_logon).isEnabled());
        type(login, PHONE, PASSWORD);
        assertTrue(login.findViewById(R.id.btn_logon).isEnabled());

        login.findViewById(R.id.btn_logon).performClick();
        assertSignedInAs(login, PHONE, userId);
    }

    @Test
    public void wrongSignInShowsItsCodesMessage() throws Exception {
        server.addUser(PHONE, PASSWORD);
        BootstrapAuthenticatorActivity login = openSignIn();
        // "abc" is no phone number: the server answers another code, which shows the default message
        Object[][] cases = { { "13900000009", PASSWORD, R.string.err_20005 }, { PHONE, "wrong1", R.string.err_20010 },
                { "abc", PASSWORD, R.string.err_login_default } };
        // One screen serves all three cases; each case resets toasts so the wait matches only that
        // attempt's message.
        for (Object[] c : cases) {
            ShadowToast.reset();
            type(login, (String) c[0], (String) c[1]);
            login.findViewById(R.id.btn_logon).performClick();
            waitFor(() -> login.getString((Integer) c[2]).equals(ShadowToast.getTextOfLatestToast()));
        }
        // After only failed attempts, the screen stays open and no account of the app's type
        // exists.
        assertFalse(login.isFinishing());
        assertEquals(0, AccountManager.get(login).getAccountsByType("com.elbera.app_ymyh").length);
    }

    @Test
    public void requestErrorWithNoAnswerStillReachesTheBus() {
        // ThreadEnforcer.ANY lets the test post and receive on its own thread.
        Bus bus = new Bus(ThreadEnforcer.ANY);
        final List<Object> posted = new ArrayList<Object>();
        bus.register(new Object() {
            @Subscribe
            public void onError(RestAdapterErrorEvent event) {
                posted.add(event);
            }
        });
        // An unexpected error carries no HTTP response, so the handler has no status to read.
        new RestErrorHandler(bus).handleError(RetrofitError.unexpectedError(Constants.Http.URL_BASE, new IllegalStateException()));
        // Exactly one event must reach the subscriber.
        assertEquals(1, posted.size());
    }

    @Test
    public void signInWithWeChat() throws Exception {
        BootstrapAuthenticatorActivity login = openSignIn();
        // The click signs in with no further input and finishes the screen.
        login.findViewById(R.id.btn_wx_login).performClick();
        waitFor(() -> login.isFinishing());
        String userId = PreferenceManager.getDefaultSharedPreferences(login).getString("userid", null);
        // The saved userid must name a server user with the test nickname, which shows that the
        // WeChat sign-in created or found that user.
        assertEquals(UMSocialService.TEST_NICKNAME, server.user(userId).getNickName());
        assertSignedInAs(login, UMSocialService.TEST_NICKNAME, userId);
    }
}
