package com.elbera.app_ymyh;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.elbera.app_ymyh.stubs.server.YmyhServer;
import com.elbera.app_ymyh.ui.MainActivity;
import com.elbera.app_ymyh.util.Base64Util;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts a fresh server stand-in for each test on this machine, at the port that the app's
 * endpoint setting (system property ymyh.server) names, and waits for the app's background tasks,
 * whose callbacks come back on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "secret1";

    protected YmyhServer server;
    protected ActivityController<MainActivity> mainController;

    /** The endpoint is read once per class loader, so one free port serves the whole run. */
    static int serverPort() throws Exception {
        String url = System.getProperty("ymyh.server");
        if (url == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + socket.getLocalPort();
            }
            System.setProperty("ymyh.server", url);
        }
        return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
    }

    @Before
    public void startServer() throws Exception {
        server = new YmyhServer(serverPort());
        server.start();
    }

    @After
    public void stopServer() {
        // ButterKnife turns clicks off app-wide until a posted runnable runs: let it run.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app's background calls run and their answers arrive. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A user registered on the server and signed in on the device as the sign-in screen leaves it:
     * the account with the encoded password and the "userid" preference; the guide already seen.
     */
    protected String signIn() {
        String userId = server.addUser(PHONE, PASSWORD).getUserId();
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.get(app).addAccountExplicitly(new Account(PHONE, "com.elbera.app_ymyh"),
                Base64Util.encode(PASSWORD), null);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("userid", userId)
                .putInt("first_start_me", 1).putInt("current_version_code", 119).commit();
        return userId;
    }

    /** MainActivity started by a signed-in user, past the splash, with its content shown. */
    protected MainActivity startMain() throws Exception {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = mainController.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> activity.findViewById(R.id.ll_main_tabs).isShown());
        settle();
        return activity;
    }
}
