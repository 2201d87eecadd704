/*
 * Drives the app's user screens in Robolectric against the base class's server. Each test signs
 * in, shows MainActivity and walks from the user-centre tab to the screen under test, clicking
 * views and typing text. It then checks the outcome in the server's stored user and feedback, in
 * toasts and in the AccountManager. No activity is started by the framework: open() builds each
 * new screen from the intent its parent recorded, and results are handed back with receiveResult.
 * userId, main and centre are set by userCentre() and profile(), so the helpers that read them
 * need one of those called first.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity;
import com.elbera.app_ymyh.stubs.MediaStoreStandIn;
import com.elbera.app_ymyh.ui.AboutUsActivity;
import com.elbera.app_ymyh.ui.AddressListActivity;
import com.elbera.app_ymyh.ui.EditPasswordActivity;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.ui.MoreSetingActivity;
import com.elbera.app_ymyh.ui.MyDiscountActivity;
import com.elbera.app_ymyh.ui.MyOrderActivity;
import com.elbera.app_ymyh.ui.UserActivity;
import com.elbera.app_ymyh.ui.UserEditActivity;
import com.elbera.app_ymyh.ui.UserFeedBackActivity;
import com.elbera.app_ymyh.util.Base64Util;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J15 profile, J16 feedback, J17 user centre, settings, drawer and logout. */
public class UserTest extends AppTestBase {

    /**
     * Set by userCentre() from signIn(); the assertions use it to look up the user's stored record
     * on the server.
     */
    private String userId;
    /**
     * The MainActivity that userCentre() showed; restart() replaces it with the newly built one,
     * and the drawer and logout checks read it.
     */
    private MainActivity main;
    /**
     * Set only by profile(), so the quit check in the password test relies on profile() having run
     * first.
     */
    private UserActivity centre;

    /** Signed in, MainActivity shown, the user centre opened from its tab. */
    private UserActivity userCentre() throws Exception {
        // Sign-in comes before startMain(), so MainActivity shows its tabs rather than asking to
        // sign in.
        userId = signIn();
        main = startMain();
        click(main, R.id.btn_tab_user);
        return open(main, UserActivity.class);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as a dialog or a started
        // request, before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and waits for this toast. */
    private static void click(Activity activity, int id, int message) throws Exception {
        // Without the reset, an identical toast left from an earlier step would end the wait at
        // once.
        ShadowToast.reset();
        click(activity, id);
        waitFor(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity that `from` started last, checked to be of this type, created and shown. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call returns
        // the next one; when nothing was started, the null intent fails on getComponent().
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views exist and its
        // load requests have begun.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** MainActivity started again, past the splash: the activity it starts. */
    private Intent restart() throws Exception {
        // The old controller is paused and stopped first, so the new MainActivity is the one in
        // front.
        mainController.pause().stop(); // the old one leaves the front, as on a device
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Moves the looper clock on three seconds, so that any work posted with a delay up to that
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final Intent[] started = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled; the wait ends once the
        // new MainActivity has started something.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The profile, opened from the user centre, with the user loaded. */
    private UserEditActivity profile() throws Exception {
        centre = userCentre();
        click(centre, R.id.tv_user_edit);
        final UserEditActivity edit = open(centre, UserEditActivity.class);
        // An empty tv_user_id means the user has not been fetched yet, and the checks below read
        // it.
        waitFor(() -> text(edit, R.id.tv_user_id).length() > 0);
        return edit;
    }

    private static void jpeg(File file) throws Exception {
        // mkdirs() creates the Pictures folder on first use, otherwise the output stream could not
        // be opened.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 4x4 ARGB bitmap as a JPEG at quality 90, so the file is a real image that
            // can be decoded.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void profileShowsAndSavesTheUser() throws Exception {
        // Registers the media-store stub under MediaStore.AUTHORITY, so the gallery query below
        // and the app's read of the picked URI reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        final UserEditActivity edit = profile();
        assertEquals(server.user(userId).getXiaojiNumber(), text(edit, R.id.tv_user_id));

        click(edit, R.id.rl_name);
        ((EditText) shadowOf(latestDialog()).getView()).setText("Mia");
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Mia".equals(server.user(userId).getNickName()));
        waitFor(() -> text(edit, R.id.tv_name).equals("Mia"));

        final boolean gender = server.user(userId).getGender();
        click(edit, R.id.rl_sex);
        // Picks item 1 when the stored gender is true and item 0 otherwise. The waits then expect
        // the stored value flipped, and a formerly true gender labelled label_user_sex_f.
        shadowOf(latestDialog()).clickOnItem(gender ? 1 : 0);
        waitFor(() -> server.user(userId).getGender() != gender);
        waitFor(() -> text(edit, R.id.tv_sex).equals(edit.getString(gender ? R.string.label_user_sex_f : R.string.label_user_sex_m)));

        // avatar from the gallery: a picture of the media store
        jpeg(new File(Environment.getExternalStorageDirectory(), "Pictures/a.jpg"));
        Uri uri;
        // With a null projection the stub returns all its columns with _id first, so getString(0)
        // is the first row's id.
        try (Cursor row = edit.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            row.moveToFirst();
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getString(0));
        }
        click(edit, R.id.rl_avatar);
        shadowOf(latestDialog()).clickOnItem(0);
        ShadowToast.reset();
        // Item 0 started the picker; its intent is answered here with the picture's content URI,
        // as a gallery would answer.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> !server.user(userId).getAvatar().isEmpty());
        waitFor(() -> edit.getString(R.string.msg_update_suc).equals(ShadowToast.getTextOfLatestToast()));

        // avatar from the camera: it writes the file the app names
        String first = server.user(userId).getAvatar();
        click(edit, R.id.rl_avatar);
        shadowOf(latestDialog()).clickOnItem(1);
        Intent camera = shadowOf(edit).getNextStartedActivity();
        // The camera intent names its output file in EXTRA_OUTPUT; the test writes that file
        // itself, and answers with null data because the picture is in the file.
        jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        ShadowToast.reset();
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> !server.user(userId).getAvatar().equals(first));
        waitFor(() -> edit.getString(R.string.msg_update_suc).equals(ShadowToast.getTextOfLatestToast()));

        click(edit, R.id.rl_ymyh_id, R.string.msg_copy_ymyh_id_ok);
        ClipboardManager clipboard = (ClipboardManager) edit.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the shown id, which equals the server's xiaoji number checked
        // at the start.
        assertEquals(text(edit, R.id.tv_user_id), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void passwordRulesThenQuitAndSignInWithTheNewOne() throws Exception {
        UserEditActivity edit = profile();
        click(edit, R.id.rl_password);
        EditPasswordActivity password = open(edit, EditPasswordActivity.class);
        // Each row holds the old password, the new one and the toast expected. The rows cover an
        // empty old or new password, a 5-character and a 19-character new one, a new one equal to
        // the old, and a wrong old one.
        Object[][] refused = { { "", "newpass1", R.string.label_address_null }, { PASSWORD, "", R.string.label_address_null },
                { PASSWORD, "short", R.string.msg_psw_legal }, { PASSWORD, "0123456789abcdefghi", R.string.msg_psw_legal },
                { PASSWORD, PASSWORD, R.string.msg_psw_equle }, { "wrong12", "newpass1", R.string.msg_psw_old_wrong } };
        for (Object[] c : refused) {
            type(password, R.id.et_old, (String) c[0]);
            type(password, R.id.et_new, (String) c[1]);
            click(password, R.id.btn_submit, (Integer) c[2]);
            // A refused submit leaves the screen open, so the next row reuses the same activity.
            assertFalse(password.isFinishing());
        }
        type(password, R.id.et_old, PASSWORD);
        type(password, R.id.et_new, "newpass1");
        click(password, R.id.btn_submit);
        assertTrue(password.isFinishing());
        ShadowToast.reset();
        // The password screen's result is delivered by hand; the profile's "update succeeded"
        // toast shows that the result was handled.
        shadowOf(edit).receiveResult(password.getIntent(), shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        waitFor(() -> edit.getString(R.string.msg_update_suc).equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the password as sent, so the check compares the Base64 form of the new
        // one.
        assertEquals(Base64Util.encode("newpass1"), server.user(userId).getPassword());

        // quit: the account is removed and MainActivity, started again, asks to sign in
        click(edit, R.id.rl_quit);
        // The profile's result code after quitting goes to the user centre, which is expected to
        // finish and start MainActivity.
        shadowOf(centre).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        waitFor(() -> centre.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        // The account type is the one the app registers accounts under; zero means it was removed.
        assertEquals(0, AccountManager.get(edit).getAccountsByType("com.elbera.app_ymyh").length);
        Intent signIn = restart();
        // The sign-in screen is built from the intent the restarted MainActivity sent, with the
        // new password typed in.
        BootstrapAuthenticatorActivity login = Robolectric.buildActivity(BootstrapAuthenticatorActivity.class, signIn).setup().get();
        type(login, R.id.edt_phone, PHONE);
        type(login, R.id.edt_password, "newpass1");
        click(login, R.id.btn_logon);
        // main is now the restarted activity; its tab bar showing means sign-in went through.
        waitFor(() -> main.findViewById(R.id.ll_main_tabs).isShown());
        assertEquals(1, AccountManager.get(edit).getAccountsByType("com.elbera.app_ymyh").length);
    }

    /** Settings, opened from the user centre. */
    private MoreSetingActivity settings(UserActivity centre) {
        click(centre, R.id.tv_more_setting);
        return open(centre, MoreSetingActivity.class);
    }

    @Test
    public void feedbackIsStoredWithTheDeviceSummary() throws Exception {
        MoreSetingActivity settings = settings(userCentre());
        click(settings, R.id.tv_feedback);
        UserFeedBackActivity feedback = open(settings, UserFeedBackActivity.class);
        // An empty submit asks for content, and content without a phone asks for the phone; both
        // are refused before anything reaches the server, as the next check shows.
        click(feedback, R.id.btn_submit, R.string.msg_input_fb);
        type(feedback, R.id.et_content, "Prints look great");
        click(feedback, R.id.btn_submit, R.string.msg_input_phone);
        assertTrue(server.feedback().isEmpty());

        type(feedback, R.id.et_phone, PHONE);
        click(feedback, R.id.btn_submit, R.string.msg_submit_ok);
        assertTrue(feedback.isFinishing());
        Map<String, String> entry = server.feedback().get(0);
        assertEquals(userId, entry.get("uid"));
        assertEquals(PHONE, entry.get("phone"));
        // The stored content is the typed text with getDeviceInfo() appended directly after it.
        assertEquals("Prints look great" + feedback.getDeviceInfo(), entry.get("cont"));
    }

    @Test
    public void userCentreSettingsDrawerAndLogout() throws Exception {
        UserActivity centre = userCentre();
        // Each row pairs a centre entry's view id with the activity it must start; only the
        // started intent is checked, nothing is built.
        Object[][] entries = { { R.id.tv_my_order, MyOrderActivity.class }, { R.id.tv_my_address, AddressListActivity.class },
                { R.id.tv_my_discount, MyDiscountActivity.class } };
        for (Object[] entry : entries) {
            click(centre, (Integer) entry[0]);
            Intent intent = shadowOf(centre).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
        }
        MoreSetingActivity settings = settings(centre);
        click(settings, R.id.tv_about_us);
        // Building AboutUsActivity through open() checks that it was started and that it comes up
        // without error.
        open(settings, AboutUsActivity.class);

        // the drawer: settings opens the settings screen
        ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
        // Item 0 of the drawer list is settings; the idle lets its click start the screen that
        // open() then checks.
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        open(main, MoreSetingActivity.class);

        // the list's logout item removes the account; the drawer's quit quits; the next start asks to sign in
        assertTrue(shadowOf(main).clickMenuItem(R.id.logout));
        waitFor(() -> AccountManager.get(main).getAccountsByType("com.elbera.app_ymyh").length == 0);
        // Item 1 is the drawer's quit, which must finish MainActivity.
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        assertTrue(main.isFinishing());
        // With no account left, the restarted MainActivity's first started screen is the sign-in
        // activity.
        assertEquals(BootstrapAuthenticatorActivity.class.getName(), restart().getComponent().getClassName());
    }
}
