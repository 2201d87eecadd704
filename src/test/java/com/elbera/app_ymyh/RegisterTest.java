/*
 * Drives the register and forgot-password screens end to end under Robolectric. Each test reaches
 * the sign-in screen through MainActivity, follows one of its links, types into fields, clicks,
 * and waits for a named toast, then checks what the server recorded. The helpers share the main
 * and login fields that openSignIn sets, so openSignIn must run before open or signInWith.
 * signInWith ends a journey by signing in with the new credentials and checking that the account
 * and the saved user id match the server's user.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.ui.UserForgotPwdActivity;
import com.elbera.app_ymyh.ui.UserRegisterActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J4 register, J5 forgot password: both opened from the sign-in screen that MainActivity opens. */
public class RegisterTest extends AppTestBase {

    /**
     * No test adds this phone up front, so asking for its code creates a new server user, as
     * registerThenSignIn asserts.
     */
    private static final String NEW_PHONE = "13800000002";

    /**
     * Set by openSignIn; signInWith waits on its tab bar because a successful sign-in returns
     * there.
     */
    private MainActivity main;
    private BootstrapAuthenticatorActivity login;

    /**
     * Marks a later start so MainActivity shows the splash rather than the guide, and lets three
     * seconds of looper time pass so the splash ends. It then builds the sign-in screen from the
     * intent MainActivity started.
     */
    private void openSignIn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("first_start_me", 1).putInt("current_version_code", 119).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        login = Robolectric.buildActivity(BootstrapAuthenticatorActivity.class, next(main)).setup().get();
    }

    /**
     * Polls until the activity has started another one and returns that intent;
     * getNextStartedActivity removes each intent it returns, so successive calls yield successive
     * screens.
     */
    private static Intent next(Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the screen behind this sign-in screen's link. */
    private <T extends Activity> T open(Class<T> type, int link) throws Exception {
        login.findViewById(link).performClick();
        Intent intent = next(login);
        // Checks that the link opened the expected screen before building that screen from the
        // same intent, so any extras reach it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks and waits for this toast. */
    private static void click(Activity activity, int id, int message) throws Exception {
        // Clears earlier toasts so the wait below matches only a toast raised by this click;
        // otherwise a message repeated from an earlier step would match at once.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take the next click
        // Compares text, so it waits until the latest toast equals the resource string.
        waitFor(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Always differs from the server's code: 000000, unless that is the real code, in which case
     * 111111.
     */
    private String wrongCode(String phone) {
        return "000000".equals(server.codeFor(phone)) ? "111111" : "000000";
    }

    private void signInWith(String phone, String password) throws Exception {
        type(login, R.id.edt_phone, phone);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_logon).performClick();
        waitFor(() -> main.findViewById(R.id.ll_main_tabs).isShown());
        // The first account of the app's type must be named by the phone, and the userid
        // preference must hold the server user's id.
        assertEquals(phone, AccountManager.get(login).getAccountsByType("com.elbera.app_ymyh")[0].name);
        assertEquals(server.userByPhone(phone).getUserId(),
                PreferenceManager.getDefaultSharedPreferences(login).getString("userid", null));
    }

    @Test
    public void registerThenSignIn() throws Exception {
        openSignIn();
        UserRegisterActivity register = open(UserRegisterActivity.class, R.id.btn_register);
        type(register, R.id.et_email, NEW_PHONE);
        click(register, R.id.btn_get_vercode, R.string.msg_send_ok);
        assertNotNull(server.userByPhone(NEW_PHONE));

        // On this screen et_email takes the phone, et_password takes the verification code, and
        // edt_password takes the new password.
        type(register, R.id.et_password, server.codeFor(NEW_PHONE));
        type(register, R.id.edt_password, "newpass1");
        click(register, R.id.b_signin, R.string.msg_register_ok);
        // A successful register finishes the screen.
        assertEquals(true, register.isFinishing());
        signInWith(NEW_PHONE, "newpass1");
    }

    @Test
    public void registerRefusesBadInput() throws Exception {
        // PHONE is registered first, so the code request for it is refused as an existing user.
        server.addUser(PHONE, PASSWORD);
        openSignIn();
        UserRegisterActivity register = open(UserRegisterActivity.class, R.id.btn_register);
        // With the phone field still empty, the code request is refused with the input message.
        click(register, R.id.btn_get_vercode, R.string.msg_input_phonenum_first);
        type(register, R.id.et_email, PHONE);
        click(register, R.id.btn_get_vercode, R.string.msg_register_has_user);

        type(register, R.id.et_email, NEW_PHONE);
        click(register, R.id.btn_get_vercode, R.string.msg_send_ok);
        type(register, R.id.et_password, wrongCode(NEW_PHONE));
        type(register, R.id.edt_password, "short");
        // The length message shows here even though the code is also wrong.
        click(register, R.id.b_signin, R.string.msg_input_password_too_short);
        type(register, R.id.edt_password, "newpass1");
        click(register, R.id.b_signin, R.string.msg_password_md_error);
        assertFalse(register.isFinishing());
        // The user created by the code request still has an empty password, so the refused
        // register stored nothing.
        assertEquals("", server.userByPhone(NEW_PHONE).getPassword());
    }

    @Test
    public void forgotPasswordThenSignIn() throws Exception {
        server.addUser(PHONE, PASSWORD);
        openSignIn();
        UserForgotPwdActivity forgot = open(UserForgotPwdActivity.class, R.id.btn_find_pwd);
        click(forgot, R.id.btn_get_vercode, R.string.msg_input_phonenum_first);
        type(forgot, R.id.edt_phone, PHONE);
        click(forgot, R.id.btn_get_vercode, R.string.msg_send_ok);
        String code = server.codeFor(PHONE);

        type(forgot, R.id.edt_vercode, wrongCode(PHONE));
        click(forgot, R.id.btn_commit, R.string.msg_password_md_error);
        assertNull(server.newPasswordFor(PHONE));
        type(forgot, R.id.edt_vercode, code);
        click(forgot, R.id.btn_commit, R.string.msg_password_reset);
        assertEquals(true, forgot.isFinishing());
        signInWith(PHONE, server.newPasswordFor(PHONE));
    }
}
