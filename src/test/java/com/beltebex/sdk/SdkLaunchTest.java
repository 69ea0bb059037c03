/*
 * Runs the SDK's start-up screens under Robolectric against the server started by SdkTestBase: how
 * the splash routes by the server's launch answer, the crash handler's report and its crash
 * screen, and how the SDK tracks its top screen and answers permission requests. Each test calls
 * JohnsonSDK.initMainActivity itself before building SplashActivity. Results come from what the
 * server recorded, from the shadows' queues of started intents, or from the events list, which
 * next() hands out in order.
 */
package com.beltebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.beltebex.libmvp.R;
import com.beltebex.libmvp.mvp.activity.ActCrash;
import com.beltebex.sdk.api.base.BaseActivity;
import com.beltebex.sdk.api.ievent.OnPermissionsListener;
import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.mvp.view.AppEntranceActivity;
import com.beltebex.sdk.mvp.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** Splash, crash report, activity tracking and permission request of the SDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkLaunchTest extends SdkTestBase {

    /** The game's main screen. */
    public static class GameMain extends Activity {
    }

    /** Opens the splash as the game's start does; returns the screen it went to last. */
    private String splash(boolean clickAdvert) throws InterruptedException {
        // GameMain is the screen the routing test expects whenever the advert's flag is false or
        // there is no advert.
        JohnsonSDK.initMainActivity(RuntimeEnvironment.getApplication(), R.drawable.bg, GameMain.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (clickAdvert) {
            // The button may not exist yet when setup() returns, so the main looper is idled until
            // it does; its text must be the "GO" the test gave the server.
            await(() -> splash.findViewById(R.id.id_sdk_splash_btn) != null);
            Button button = splash.findViewById(R.id.id_sdk_splash_btn);
            assertEquals("GO", button.getText().toString());
            button.performClick();
        }
        // Waits for any started intent; finishing the splash and idling once more then lets its
        // remaining main-thread work run before the queue is read.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        splash.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // Started intents without a component are skipped, so the name returned is that of the
        // first explicit screen met; the queue is then cleared so later calls do not read this
        // call's intents.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        while (intent.getComponent() == null) {
            intent = shadowOf(splash).getNextStartedActivity();
        }
        shadowOf(splash).clearNextStartedActivities();
        return intent.getComponent().getClassName();
    }

    @Test
    public void splashRoutesByTheServersAnswer() throws Exception {
        // setAdvert(text, path, flag): with the flag false a clicked advert still ends on
        // GameMain, and with it true on AppEntranceActivity.
        server.launch.setAdvert("GO", "/promo", false);
        assertEquals(GameMain.class.getName(), splash(true));
        server.launch.setAdvert("GO", "/promo", true);
        assertEquals(AppEntranceActivity.class.getName(), splash(true));
        // No advert is set, so splash(false) does not wait for a button.
        server.launch.setAdvert(null, null, false);
        assertEquals(GameMain.class.getName(), splash(false));
        // From here on, requests go to a closed port, so the launch request fails instead of
        // getting an answer.
        unreachable();
        // Wall-clock start of the unreachable case; the bound checked below sits between the two
        // waits.
        long start = System.currentTimeMillis();
        assertEquals(GameMain.class.getName(), splash(false));
        // a failed request waits 3 s, not the 7 s of an answer still awaited
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void crashReportReachesTheServer() throws Exception {
        // The default handler is shared by every thread of the JVM, so the handler in place before
        // initCrash is saved and put back in finally, and later tests do not report through the
        // SDK's handler.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            JohnsonSDK.initCrash(host, "Game");
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            // The exception is left uncaught, so it reaches the default handler; join waits at
            // most 10 s, and the report must have reached the server by then for the size check to
            // pass.
            crashing.start();
            crashing.join(10_000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, server.launch.crashes.size());
        // The report is read from what the server recorded, as field name to value.
        Map<String, String> report = server.launch.crashes.get(0);
        assertEquals("Game", report.get("app_name"));
        // The crash text is passed as the assertion message, so a failure shows it.
        assertTrue(report.get("crash"), report.get("crash").contains("IllegalStateException: boom"));
        // The crash screen is read from the application's shadow, not from an activity's.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActCrash.class.getName(), shown.getComponent().getClassName());
        // Building ActCrash from that same intent checks that the text it shows is exactly the
        // crash text the server got.
        TextView text = Robolectric.buildActivity(ActCrash.class, shown).setup().get().findViewById(R.id.text);
        assertEquals(report.get("crash"), text.getText().toString());
    }

    @Test
    public void sdkScreensAreTrackedAndAskForPermissions() throws Exception {
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Each answer becomes one events line; onDenied writes the list's toString, for example
        // "denied [android.permission.WRITE_EXTERNAL_STORAGE]".
        OnPermissionsListener listener = new OnPermissionsListener() {
            @Override
            public void onGranted() {
                events.add("granted");
            }

            @Override
            public void onDenied(Context context, List<String> deniedPermissionList) {
                events.add("denied " + deniedPermissionList);
            }
        };
        JohnsonSDK.initMainActivity(RuntimeEnvironment.getApplication(), R.drawable.bg, GameMain.class);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // setup() alone is enough for the SDK to record the splash as its top screen;
        // requestRuntimePermissions below asks that screen.
        assertSame(splash, JohnsonApp.getInstance().getTopActivity());

        BaseActivity.requestRuntimePermissions(new String[]{write}, listener);
        // Robolectric records the request instead of showing a dialog; the SDK uses request code
        // 1, which the answer delivered below must repeat.
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        // The result is delivered by hand, as Android would after the user declines; the listener
        // then gets onDenied with the one refused permission.
        splash.onRequestPermissionsResult(1, new String[]{write}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied [" + write + "]", next());
        // Once the shadow grants the permission, a fresh request must end in onGranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        BaseActivity.requestRuntimePermissions(new String[]{write}, listener);
        assertEquals("granted", next());

        splash.finish();
        // After destroy, the SDK must no longer hold the splash as its top screen.
        controller.destroy();
        assertNotSame(splash, JohnsonApp.getInstance().getTopActivity());
    }
}
