/*
 * Covers the personal centre reached from Main's avatar for a logged-in user. setUp binds
 * MusicService, logs user 1001 in through PreLoginCode and MusicStandIn, and stores the user in
 * KuyqiConstants. The test then opens ActPersonal from Main, checks the name and cover, follows
 * both collection buttons to their screens, and logs out back to Main, whose avatar clears. next()
 * takes each started intent in turn, so the clicks and checks must stay in this order.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import static com.beltebex.kuyqitv.Screens.await;
import static com.beltebex.libmvp.mvp.presenter.MusicStandIn.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.libmvp.bean.BeanLoginInfo;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.media.MusicService;
import com.beltebex.libmvp.mvp.modules.model.ModLoginCode;
import com.beltebex.libmvp.mvp.presenter.MusicStandIn;
import com.beltebex.libmvp.mvp.presenter.PreLoginCode;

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

/** The personal centre shows the user, opens the collections, and logs out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActPersonalTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MusicService> service;

    @Before
    public void setUp() throws Exception {
        service = Screens.musicService(app, MusicStandIn.start(), new AtomicReference<ShadowMediaPlayer>());
        // logged in as user 1001, as ActLogin leaves it
        PreLoginCode pre = new PreLoginCode(app);
        // The first pGetLoginCode answer, taken from MusicStandIn.call as a BeanLoginInfo, carries
        // the code's URL.
        BeanLoginInfo code = (BeanLoginInfo) call(pre, ModLoginCode.ViewModule.class, pre::pGetLoginCode).object;
        // Calling the URL with uuid=1001 confirms the code, as the phone does in ActLoginTest; the
        // response is closed at once since only the call matters.
        new OkHttpClient().newCall(new Request.Builder().url(code.getUrl() + "&uuid=1001").build()).execute().close();
        // Asking again after confirmation returns the logged-in user's info.
        BeanLoginInfo user = (BeanLoginInfo) call(pre, ModLoginCode.ViewModule.class, pre::pGetLoginCode).object;
        // Stored before any screen is built, so Main starts logged in and loads the avatar.
        KuyqiConstants.initUserInfo(user.getBeanUserInfo());
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void showsTheUserOpensTheCollectionsAndLogsOut() {
        ActivityController<Main> home = Robolectric.buildActivity(Main.class).setup();
        final ImageView avatar = (ImageView) home.get().findViewById(R.id.login);
        await("avatar", () -> avatar.getDrawable() != null);
        avatar.performClick();
        final ActPersonal personal = Robolectric.buildActivity(ActPersonal.class, next(home.get(), ActPersonal.class)).setup().get();
        assertEquals("Test Listener", ((TextView) personal.findViewById(R.id.id_user_name)).getText().toString());
        await("cover", () -> ((ImageView) personal.findViewById(R.id.id_user_cover)).getDrawable() != null);

        personal.findViewById(R.id.id_music_collection).performClick();
        Intent songs = next(personal, ActSongList.class);
        // Type 5 is the collected-songs list, as in SongListTest.
        assertEquals(5, songs.getIntExtra("type", -1));
        assertEquals(personal.getString(R.string.str_music_collection), songs.getStringExtra("title"));

        personal.findViewById(R.id.id_music_station_collection).performClick();
        final ActCollectionMusicStation stations = Robolectric.buildActivity(ActCollectionMusicStation.class,
                next(personal, ActCollectionMusicStation.class)).setup().get();
        final View pages = stations.findViewById(R.id.id_view_pager);
        await("collected stations", pages::isShown);
        // The collected stations fit on one page.
        assertEquals("1", ((TextView) stations.findViewById(R.id.id_max_pager)).getText().toString());

        personal.findViewById(R.id.id_logout).performClick();
        Intent logout = next(personal, Main.class);
        assertEquals("logout", logout.getStringExtra("action"));
        assertTrue((logout.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // KuyqiConstants.init(app) is called before IS_LOGIN is read, which then shows the logout
        // took effect.
        KuyqiConstants.init(app);
        assertFalse(KuyqiConstants.IS_LOGIN);
        home.newIntent(logout);
        // Once the logout intent reaches the existing Main, its avatar has no drawable again.
        assertNull(avatar.getDrawable());
    }

    private static Intent next(Activity from, Class<? extends Activity> to) {
        // getNextStartedActivity removes the intent it returns, so each call gets the next
        // activity started after the one last taken.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
