/*
 * Runs the app once as on a first start and prints the visible text of each screen to standard
 * output: the guide dialog, the sign-in screen that follows it, and the main screen after signing
 * in. printTexts walks the view tree depth first and skips any view that is not shown, together
 * with its children.
 */
package com.elbera.app_ymyh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity;
import com.elbera.app_ymyh.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start harness (not a test: surefire's default names leave it out). Starts the server
 * stand-in and MainActivity under Robolectric, as on a first start, and prints what each screen
 * shows: the guide, the sign-in screen, then the main screen after signing in as a demo user.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // No preferences are set, so MainActivity shows the guide under the tag "guide".
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment guide = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("guide");
        ViewPager pager = (ViewPager) guide.getView().findViewById(R.id.vp_guide);
        print("Guide (" + pager.getAdapter().getCount() + " pages)", guide.getView());
        // Dismissing the guide lets MainActivity start the sign-in screen that the poll below
        // waits for.
        guide.dismiss();

        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        Activity signIn = Robolectric.buildActivity(BootstrapAuthenticatorActivity.class, started[0]).setup().get();
        print("Sign in", signIn.getWindow().getDecorView());

        // The user is added before the click so the server accepts these credentials.
        server.addUser(PHONE, PASSWORD);
        ((TextView) signIn.findViewById(R.id.edt_phone)).setText(PHONE);
        ((TextView) signIn.findViewById(R.id.edt_password)).setText(PASSWORD);
        signIn.findViewById(R.id.btn_logon).performClick();
        waitFor(() -> main.findViewById(R.id.ll_main_tabs).isShown());
        // settle lets the main screen's content load before it is printed.
        settle();
        print("Main screen, signed in as " + PHONE, main.getWindow().getDecorView());
        main.finish();
    }

    private static void print(String title, View root) {
        System.out.println("=== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A view that is not shown hides its whole subtree, so returning here skips all of its
        // children.
        if (!view.isShown()) {
            return;
        }
        // Text views with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
