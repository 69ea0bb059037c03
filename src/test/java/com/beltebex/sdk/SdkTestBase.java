/*
 * Sets up every test class above. Before each test it starts a fresh server on a free port, points
 * the SDK at that server through the SendRequest.HOST system property, initialises the SDK with
 * fixed app values and builds a plain Activity as host for dialogs; after each test it clears the
 * property and stops the server. Listeners append lines to events, which next() hands out in
 * order, while await() and click() drive Robolectric's main looper so that posted work runs.
 */
package com.beltebex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.mvp.iview.OnSDKListening;
import com.beltebex.sdk.mvp.model.OnLoginListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import lib.network.https.SendRequest;
import stubs.sdk.SdkServer;

/** The SDK initialised as a game does, against the stand-in server; a host screen for dialogs. */
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Activity host;
    /** What the listeners received, one line each. */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        // Port 0 lets the system pick a free port, and server.url() then carries it.
        server = SdkServer.start(0);
        System.setProperty(SendRequest.HOST, server.url());
        JohnsonSDK.initJohnsonSDK(RuntimeEnvironment.getApplication(), "10001", "game-key", "test", "ar");
        // A plain Activity that has been set up, so dialogs have a live screen to attach to.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Cleared so that a value set here or by unreachable() does not carry into the next test.
        System.clearProperty(SendRequest.HOST);
        server.stop();
    }

    /** Points the SDK at a port where no server answers. */
    protected static void unreachable() throws IOException {
        // The socket binds a free port and is closed at once, so nothing listens there and
        // connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(SendRequest.HOST, "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Idles the main looper until done, for at most 10 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Each round sleeps 10 ms of real time, so other threads can progress, then advances the
        // main looper's clock by 50 ms and runs what is due; on timeout it returns silently and
        // leaves the failure to the caller's assert.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Index of the next event next() hands out; within a test it only grows.
     */
    private int taken;

    /** Waits for the event after the last one taken and returns it. */
    protected String next() throws InterruptedException {
        await(() -> events.size() > taken);
        // If nothing arrives within 10 s, "nothing" is returned, so assertEquals shows it as the
        // actual value; for example, with events [a, b] and taken 1, next() returns b and taken
        // becomes 2.
        return events.size() > taken ? events.get(taken++) : "nothing";
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Login answers become "login <isFastPlay> <uuid>" or "error <msg>"; bindingAccount and goBack
     * record nothing.
     */
    protected final OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void loginSuccess(boolean isFastPlay, String uuid, String language) {
            events.add("login " + isFastPlay + " " + uuid);
        }

        @Override
        public void bindingAccount(boolean isFastPlay, String uuid) {
        }

        @Override
        public void loginError(String msg) {
            events.add("error " + msg);
        }

        @Override
        public void goBack() {
        }
    };

    /**
     * Registration answers record the uuid for a rebinding or a success, and only the code for an
     * error.
     */
    protected final OnSDKListening sdkListener = new OnSDKListening() {
        @Override
        public void reBindingSuccess(boolean isFastPlay, String uuid) {
            events.add("rebind " + uuid);
        }

        @Override
        public void onSuccess(boolean isFastPlay, String uuid) {
            events.add("registered " + uuid);
        }

        @Override
        public void onError(int code, String phone, String msg) {
            events.add("register error " + code);
        }
    };
}
