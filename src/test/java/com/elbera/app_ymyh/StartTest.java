/*
 * Checks how MainActivity starts. With no preferences it shows a four-page guide whose last page
 * carries the close button; with first_start_me set it shows a splash in the same "guide"
 * fragment, which ends after three seconds of looper time. Both paths end by starting the sign-in
 * screen, and so does a splash interrupted by recreating and stopping the activity. nextStarted
 * polls the activity's started intents until one appears.
 */
package com.elbera.app_ymyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.elbera.app_ymyh.authenticator.BootstrapAuthenticatorActivity;
import com.elbera.app_ymyh.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J1: guide pages on a first start, the splash on later ones, then the sign-in check. */
public class StartTest extends AppTestBase {

    private Intent nextStarted(MainActivity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void firstStartShowsGuideThenSignIn() throws Exception {
        // setup runs the activity up to resumed with empty preferences, which is a first start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        DialogFragment guide = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("guide");
        ViewPager pager = (ViewPager) guide.getView().findViewById(R.id.vp_guide);
        assertEquals(4, pager.getAdapter().getCount());

        // The pager can hold neighbouring pages as children too, so after idling the loop takes
        // the page whose close button is visible.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View close = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_guide_close);
            if (button.getVisibility() == View.VISIBLE) {
                close = button;
            }
        }
        close.performClick();

        Intent signIn = nextStarted(activity);
        assertEquals(BootstrapAuthenticatorActivity.class.getName(), signIn.getComponent().getClassName());
        // Closing the guide writes first_start_me as 1, the value the later-start tests set to get
        // the splash.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("first_start_me", -1));
        activity.finish();
    }

    @Test
    public void laterStartShowsSplashThenSignIn() throws Exception {
        // Preferences as an earlier run leaves them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("first_start_me", 1).putInt("current_version_code", 119).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment splash = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("guide");
        // The splash uses the same tag but has no pager, which tells it apart from the guide.
        assertNull(splash.getView().findViewById(R.id.vp_guide));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent signIn = nextStarted(activity);
        assertEquals(BootstrapAuthenticatorActivity.class.getName(), signIn.getComponent().getClassName());
        // Once the splash is over, its fragment is removed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));
        activity.finish();
    }

    @Test
    public void splashEndsWhileRecreatedOrInTheBackground() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("first_start_me", 1).putInt("current_version_code", 119).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Recreating, pausing, saving and stopping the activity before the splash time passes must
        // not lose the pending move to sign-in.
        controller.recreate().pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(BootstrapAuthenticatorActivity.class.getName(),
                nextStarted(controller.get()).getComponent().getClassName());
        controller.get().finish();
    }
}
