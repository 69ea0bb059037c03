/*
 * Robolectric tests that open each browse screen with the intent its caller sends, with
 * MusicStandIn answering requests. They wait for catalogue rows to show, click them or press
 * remote keys, and check the intent the screen then starts. The helpers share one pattern: find a
 * TextView by its exact text in the window's view tree, wait by idling the main looper through
 * Screens.await, and read the next started intent from the activity's shadow. Starting a screen
 * this way only records its intent, so a test opens any following screen itself.
 */
package com.beltebex.kuyqitv.custom.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.kuyqitv.custom.base.BaseStateFragment;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActAlbum;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActModuleDetail;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActMusicStation;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActMusicStationDetail;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActRanking;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSinger;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongMenu;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActVideo;
import com.beltebex.libmvp.bean.BeanLoginInfo;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.config.KuyqiConstants;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import lib.network.https.SendRequest;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The browse screens opened as Main's tiles (or their lists) open them, against the music
 * stand-in: they show the catalogue's rows, and a click opens the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every screen's requests find MusicStandIn answering.
        MusicStandIn.start();
    }

    @After
    public void tearDown() {
        // One test points SendRequest.HOST at a closed port; clearing it keeps later tests from
        // sending their requests there.
        System.clearProperty(SendRequest.HOST);
    }

    @Test
    public void songMenuSquareOpensAMenusSongs() {
        // isPersonal false opens the square of all menus, not the user's own.
        Activity activity = open(ActSongMenu.class, new Intent().putExtra("isPersonal", false));
        await(activity, "Quiet Evening");
        // The square fits on one page, so the current and last page are both 1.
        assertEquals("1", text(activity, R.id.id_current_pager));
        assertEquals("1", text(activity, R.id.id_max_pager));
        // A row's title text sits directly in the row view, so its parent is the row that takes
        // focus and clicks.
        View row = (View) await(activity, "Road Trip").getParent();
        row.requestFocus();
        assertNotNull(row.getAnimation()); // a focused row grows
        click(activity, "Road Trip");
        // A menu opens the song list as type 1 with the menu's id and title.
        assertSongList(activity, 1, "401", "Road Trip");
    }

    @Test
    public void mySongMenusOfTheSignedInUser() throws Exception {
        // isPersonal true lists the signed-in user's menus, so the user is set in KuyqiConstants
        // first.
        signIn("1001");
        Activity activity = open(ActSongMenu.class, new Intent().putExtra("isPersonal", true));
        click(activity, "My Favourites");
        assertSongList(activity, 1, "403", "My Favourites");
    }

    @Test
    public void localAndForeignSingersOpenASingersSongs() {
        Activity activity = open(ActSinger.class, new Intent());
        await(activity, "Dilnur Sanam");
        // Focusing the foreign-singers tab switches the list before a foreign singer is clicked.
        find(activity.getWindow().getDecorView(), activity.getString(R.string.str_singer_foregin)).requestFocus();
        click(activity, "Marco Vell");
        Intent songs = assertSongList(activity, 1, "203", "Marco Vell");
        // The singer screen also passes item 2 to the song list.
        assertEquals(2, songs.getIntExtra("item", -1));
    }

    @Test
    public void rankingsOpenTheAlbumRankingAListAndAnMv() {
        Activity activity = open(ActRanking.class, new Intent());
        // Waits for the MV Ranking row before any row is clicked.
        await(activity, "MV Ranking");
        click(activity, "Newest songs");
        assertSongList(activity, 1, "702", "New Songs");
        click(activity, "Albums of the week");
        // The album ranking opens ActAlbum with the ranking's id instead of a song list.
        assertEquals("701", next(activity, ActAlbum.class).getStringExtra("id"));
        click(activity, "ناخشا (MV)");
        assertEquals("502", ((BeanVideo) next(activity, ActModuleDetail.class).getSerializableExtra("Video")).getId());
    }

    @Test
    public void albumRankingOpensAnAlbumsSongs() {
        Activity activity = open(ActAlbum.class, new Intent().putExtra("id", "701").putExtra("item", 7));
        await(activity, "Garden Songs");
        click(activity, "Harbour");
        assertSongList(activity, 1, "302", "Harbour");
    }

    @Test
    public void stationsOpenAStationsGroupsAndItsSongs() {
        Activity activity = open(ActMusicStation.class, new Intent());
        await(activity, "Night Radio");
        // by remote: focus starts on a tab, DOWN leaves the tabs for a recommended station
        View root = activity.getWindow().getDecorView();
        ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        // Focus goes to the layout's default view after the window has focus; the check looks for
        // the Genres text inside the focused view.
        root.restoreDefaultFocus();
        assertNotNull(find(root.findFocus(), "Genres"));
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertNotNull(find(root.findFocus(), "Folk Radio"));
        // CENTER clicks the focused station, which opens its songs as type 3.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertSongList(activity, 3, "811", "Folk Radio");
        click(activity, "Genres");
        // The Genres tab opens ActMusicStationDetail with the station's id.
        assertEquals("801", next(activity, ActMusicStationDetail.class).getStringExtra("musicStationId"));

        // The detail screen is opened directly, since next() only reads the intent and starts
        // nothing.
        Activity detail = open(ActMusicStationDetail.class, new Intent().putExtra("musicStationId", "801"));
        await(detail, "Folk and pop");
        // One TextView shows both the station's name and its subtitle, so the text to match holds
        // a line break.
        click(detail, "Pop Radio\nLocal FM");
        assertSongList(detail, 3, "812", "Pop Radio");
    }

    @Test
    public void mvsAndVideosOpenTheVideoScreen() {
        Activity activity = open(ActVideo.class, new Intent());
        await(activity, "Local MVs");
        // Focusing the search-video tab shows the video rows before one is clicked.
        find(activity.getWindow().getDecorView(), activity.getString(R.string.str_search_video)).requestFocus();
        click(activity, "Studio Session");
        assertEquals("602", ((BeanVideo) next(activity, ActModuleDetail.class).getSerializableExtra("Video")).getId());

        // A fresh screen, so the MV row is clicked without first switching tabs.
        activity = open(ActVideo.class, new Intent());
        click(activity, "Morning Road (MV)");
        assertEquals("501", ((BeanVideo) next(activity, ActModuleDetail.class).getSerializableExtra("Video")).getId());
    }

    @Test
    public void anUnknownListShowsTheEmptyViewAndNoAnswerTheErrorView() throws Exception {
        Activity unknown = open(ActAlbum.class, new Intent().putExtra("id", "799").putExtra("item", 7));
        // await waits for a value that is not null, and false is not null, so false is mapped to
        // null to keep waiting.
        await(() -> state(unknown).vEmptyView.isShown() ? true : null);

        // Binds a free port and closes it again, so nothing listens there and the screen's request
        // gets no answer.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(SendRequest.HOST, "http://127.0.0.1:" + socket.getLocalPort());
        }
        Activity activity = open(ActAlbum.class, new Intent().putExtra("id", "701").putExtra("item", 7));
        // With no answer, the state fragment shows its error view rather than its empty view.
        await(() -> state(activity).vErrorView.isShown() ? true : null);
    }

    /**
     * Signs in by the QR code as ActLogin and the phone do it: get the code, confirm it as the
     * user, get the user.
     */
    static void signIn(String uuid) throws Exception {
        // The first pGetLoginCode answers with the URL the QR code carries; after that URL is
        // confirmed with the uuid, the same call answers with the signed-in user.
        PreLoginCode pre = new PreLoginCode(RuntimeEnvironment.getApplication());
        String url = ((BeanLoginInfo) MusicStandIn.call(pre, ModLoginCode.ViewModule.class, pre::pGetLoginCode).object).getUrl();
        // Only the confirmation matters, so the response is closed without its body being read.
        new OkHttpClient().newCall(new Request.Builder().url(url + "&uuid=" + uuid).build()).execute().close();
        BeanLoginInfo signedIn = (BeanLoginInfo) MusicStandIn.call(pre, ModLoginCode.ViewModule.class, pre::pGetLoginCode).object;
        // Stores the user where the screens read it, so later requests go out as that user.
        KuyqiConstants.initUserInfo(signedIn.getBeanUserInfo());
    }

    /**
     * Starts a screen with the intent its caller sends.
     */
    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // setClass points the intent at the screen, and setup takes the activity through create,
        // start and resume.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Waits for a row with the text and clicks it (its holder's item view).
     */
    static void click(Activity activity, String text) {
        ((View) await(activity, text).getParent()).performClick();
    }

    /**
     * Presses a remote's key as the window gets it.
     */
    static void press(Activity activity, int key) {
        // Sends both key down and key up, as a remote does, and then runs the main looper's
        // handlers so the key's effects have happened before the next check.
        activity.getWindow().injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.getWindow().injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity, Class<? extends Activity> screen) {
        // Reading the next started activity removes it from the shadow's queue, so each started
        // screen can be checked only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static Intent assertSongList(Activity activity, int type, String id, String title) {
        Intent intent = next(activity, ActSongList.class);
        assertEquals(type, intent.getIntExtra("type", -1));
        assertEquals(id, intent.getStringExtra("id"));
        assertEquals(title, intent.getStringExtra("title"));
        return intent;
    }

    static BaseStateFragment state(Activity activity) {
        // The state fragment is found through the platform fragment manager, in the
        // fragment_container view.
        return (BaseStateFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a shown view with the text.
     */
    static View await(Activity activity, String text) {
        return await(() -> {
            View view = find(activity.getWindow().getDecorView(), text);
            // isShown also requires every ancestor to be visible, so text inside a hidden tab
            // keeps the wait going.
            return view != null && view.isShown() ? view : null;
        });
    }

    /**
     * Waits as Screens.await does (the main looper's due tasks run, its clock stays) until there
     * is a value.
     */
    static <T> T await(Supplier<T> what) {
        AtomicReference<T> value = new AtomicReference<>();
        // Screens.await fails the test if no value arrives within 20 s.
        Screens.await("shown", () -> {
            value.set(what.get());
            return value.get() != null;
        });
        return value.get();
    }

    static View find(View view, String text) {
        // Matches only a TextView's whole text, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first search in child order; the first match wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
