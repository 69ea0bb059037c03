/*
 * Tests the home activity with native graphics, so tile images loaded by Glide can be decoded and
 * their pixels compared. Before each test, MusicStandIn is started and a created MusicService's
 * binder is registered with the shadow application. The tests check the launcher entry, each
 * tile's target screen and manifest entry, the tile images per KuyqiConstants.USER_LANGUAGE, and
 * the avatar after logout and login intents. showsImage polls until Glide sets a drawable, corner
 * reads a drawable's top-left pixel, and cover writes a small PNG for the avatar.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.widget.ImageView;

import com.beltebex.kuyqitv.R;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.media.MusicService;
import com.beltebex.libmvp.mvp.presenter.MusicStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The launcher leads to the home screen, whose tiles follow the language and whose avatar follows
 * the login.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
    /**
     * TILES, ZH and AR are parallel: TILES[i] must show ZH[i] when the language is zh and AR[i]
     * when it is ar.
     */
    private static final int[] TILES = {R.id.recommend, R.id.songmenu, R.id.music_station, R.id.video, R.id.hot_music,
            R.id.singer, R.id.ranking, R.id.personal_song_menu, R.id.history, R.id.setting};
    private static final int[] ZH = {R.drawable.home_recommend_zh, R.drawable.home_song_menu_zh,
            R.drawable.home_music_station_zh, R.drawable.home_mv_zh, R.drawable.home_hot_music_zh,
            R.drawable.home_singer_zh, R.drawable.home_ranking_zh, R.drawable.home_personal_song_menu_zh,
            R.drawable.home_history_zh, R.drawable.home_setting_zh};
    private static final int[] AR = {R.drawable.home_recommend_ar, R.drawable.home_song_menu_ar,
            R.drawable.home_music_station_ar, R.drawable.home_mv_ar, R.drawable.home_hot_music_ar,
            R.drawable.home_singer_ar, R.drawable.home_ranking_ar, R.drawable.home_personal_song_menu_ar,
            R.drawable.home_history_ar, R.drawable.home_setting_ar};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startMusicServerAndService() throws Exception {
        MusicStandIn.start();
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        // Any bindService to this component receives the binder that onBind returns for the
        // media-browser action, so Main can connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    @Test
    public void launcherOpensMainWithItsTiles() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(app.getPackageName());
        // The first activity the package manager resolves for the leanback launcher intent must be
        // ActSplash.
        String launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name;
        assertEquals(ActSplash.class.getName(), launcher);
        ActSplash splash = Robolectric.buildActivity(ActSplash.class, launch).setup().get();
        // The splash finishes right after setup, having started Main.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());

        Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        for (int tile : TILES) {
            assertTrue(showsImage((ImageView) main.findViewById(tile)));
        }
    }

    @Test
    public void eachTileOpensItsScreen() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // views and screens are parallel: clicking views[i] must start screens[i]. Both hot_music
        // and history lead to ActSongList.
        int[] views = {R.id.recommend, R.id.songmenu, R.id.music_station, R.id.video, R.id.hot_music, R.id.singer,
                R.id.ranking, R.id.personal_song_menu, R.id.history, R.id.setting, R.id.search, R.id.login,
                R.id.setting1};
        // Logged out, my song menus and the avatar lead to the login.
        Class<?>[] screens = {ActRecommend.class, ActSongMenu.class, ActMusicStation.class, ActVideo.class,
                ActSongList.class, ActSinger.class, ActRanking.class, ActLogin.class, ActSongList.class,
                ActSetting.class, ActSearch.class, ActLogin.class, ActSetting.class};
        for (int i = 0; i < views.length; i++) {
            main.findViewById(views[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // A null resolveActivity would mean the started screen is not declared in the
            // manifest.
            assertTrue(screens[i].getSimpleName() + " in the manifest",
                    app.getPackageManager().resolveActivity(started, 0) != null);
        }
    }

    @Test
    public void languagePicksTheTileSet() {
        for (String language : new String[] {"zh", "ar"}) {
            // Set before a fresh Main is built for each language, since the tiles are chosen while
            // that Main is set up.
            KuyqiConstants.USER_LANGUAGE = language;
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            int[] expected = "zh".equals(language) ? ZH : AR;
            for (int i = 0; i < TILES.length; i++) {
                ImageView tile = main.findViewById(TILES[i]);
                assertTrue(showsImage(tile));
                // Compares only the top-left pixel: the resource decoded directly against the tile
                // drawable drawn into an ARGB_8888 bitmap. With 5 bits, a channel has 32 levels
                // about 8 apart, so a value can come back up to 7 off, hence the bound of 8.
                int want = BitmapFactory.decodeResource(main.getResources(), expected[i]).getPixel(0, 0);
                int shown = corner(tile.getDrawable());
                // Glide decodes to RGB 565, which keeps 5 or 6 bits of each channel.
                assertTrue(language + " tile " + i, Math.abs(Color.red(want) - Color.red(shown)) < 8
                        && Math.abs(Color.green(want) - Color.green(shown)) < 8
                        && Math.abs(Color.blue(want) - Color.blue(shown)) < 8);
            }
        }
    }

    @Test
    public void logoutAndLoginIntentsChangeTheAvatar() throws Exception {
        // onNewIntent only reaches the Main already shown when the manifest keeps it single-top.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                app.getPackageManager().getActivityInfo(new ComponentName(app, Main.class), 0).launchMode);
        // Logged in with a readable cover file, so the avatar has an image to load at setup.
        KuyqiConstants.IS_LOGIN = true;
        KuyqiConstants.USER_COVER = cover();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        ImageView login = main.findViewById(R.id.login);
        assertTrue(showsImage(login));

        // actionStart only records the intent on the shadow. controller.newIntent hands it to the
        // running Main, where "logout" clears the avatar to null.
        Main.actionStart(main, "logout");
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertNull(login.getDrawable());

        Main.actionStart(main, "login");
        // A "login" intent makes the avatar load the cover again.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        assertTrue(showsImage(login));
    }

    /** Idles the main looper while Glide decodes on its threads, up to 10 s. */
    private static boolean showsImage(ImageView view) {
        for (int i = 0; i < 1000 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return view.getDrawable() != null;
    }

    /**
     * Draws the drawable at its intrinsic size into an ARGB_8888 bitmap and returns pixel (0, 0).
     * An intrinsic size of -1 would make createBitmap throw.
     */
    private static int corner(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    /**
     * Writes an 8 by 8 yellow PNG to a temp file that is deleted on JVM exit, and returns its path
     * for USER_COVER.
     */
    private static String cover() throws Exception {
        File file = File.createTempFile("cover", ".png");
        file.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
