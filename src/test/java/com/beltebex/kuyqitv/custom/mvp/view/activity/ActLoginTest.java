/*
 * Walks the login flow across Main and ActLogin against MusicService and MusicStandIn. The test
 * starts on a logged-out Main and follows its avatar button to ActLogin. It reads the JSON in the
 * code image with Screens.scan and confirms it by calling the code's URL as user 1001. It then
 * waits for ActLogin to start Main again and hands that intent to the first Main so its avatar
 * loads.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import static com.beltebex.kuyqitv.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.media.MusicService;
import com.beltebex.libmvp.mvp.presenter.MusicStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** A phone confirms the login code the TV shows; the home screen then shows the user's avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MusicService> service;

    @Before
    public void setUp() throws Exception {
        service = Screens.musicService(app, MusicStandIn.start(), new AtomicReference<ShadowMediaPlayer>());
    }

    @After
    public void tearDown() {
        // Destroyed after each test so the next one binds a new service.
        service.destroy();
    }

    @Test
    public void theLoginCodePollsUntilConfirmedThenMainShowsTheAvatar() throws Exception {
        ActivityController<Main> home = Robolectric.buildActivity(Main.class).setup();
        final ImageView avatar = (ImageView) home.get().findViewById(R.id.login);
        // No drawable while logged out.
        assertNull(avatar.getDrawable());
        avatar.performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ActLogin.class.getName(), intent.getComponent().getClassName());

        final ActLogin login = Robolectric.buildActivity(ActLogin.class, intent).setup().get();
        final ImageView code = (ImageView) login.findViewById(R.id.id_cover);
        // The code image appears once ActLogin has its code from MusicStandIn.
        await("login code", () -> code.getDrawable() != null);
        JSONObject message = new JSONObject(Screens.scan(code));
        // Action 1 marks a login code; "data" holds the URL the phone calls.
        assertEquals(1, message.getInt("action"));
        // the phone app confirms the code for its user
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(message.getString("data") + "&uuid=1001").build()).execute()) {
            assertEquals("{\"ref\":1}", response.body().string());
        }

        // the next poll (every 5 s) finds the login
        final AtomicReference<Intent> back = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in back. Before ActLogin starts Main it yields null: compareAndSet(null, null) succeeds
        // but back.get() is still null, so the wait goes on.
        await("login", () -> back.get() != null || back.compareAndSet(null, shadowOf(login).getNextStartedActivity()) && back.get() != null);
        assertEquals(Main.class.getName(), back.get().getComponent().getClassName());
        assertEquals("login", back.get().getStringExtra("action"));
        // back to the Main below, which gets the intent
        assertTrue((back.get().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Login sets these process-wide fields before Main is started.
        assertTrue(KuyqiConstants.IS_LOGIN);
        assertEquals("Test Listener", KuyqiConstants.USER_NAME);
        // Delivered to the Main controller built first rather than a new one; that Main's avatar
        // then has to load.
        home.newIntent(back.get());
        await("avatar", () -> avatar.getDrawable() != null);
    }
}
