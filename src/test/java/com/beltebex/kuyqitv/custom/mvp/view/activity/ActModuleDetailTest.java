/*
 * Checks ActModuleDetail, which gets a video's URL from MusicStandIn and plays it through
 * GSYVideoManager's MediaPlayer under Robolectric's ShadowMediaPlayer. Each test starts
 * MusicStandIn, builds the screen with a BeanVideo in its "Video" extra and waits with awaitShown
 * until the title is on screen. It then steers the screen with D-pad key events and checks the
 * player's data source, position and play state. The second test lowers SDK_INT itself and
 * restores it in a finally block, since tearDown only clears SendRequest.HOST.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCommunicationManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.mvp.presenter.MusicStandIn;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import lib.network.https.SendRequest;

/**
 * The video screen asks the music stand-in for a video's URL and plays it on the D-pad.
 */
@RunWith(RobolectricTestRunner.class)
public class ActModuleDetailTest {
    /**
     * Set by each test from MusicStandIn.start(); video() reads it for the cover URL, so it must
     * be set before video() is called.
     */
    private String base;

    @After
    public void tearDown() {
        System.clearProperty(SendRequest.HOST);
    }

    @Test
    public void theVideoScreenPlaysTheUrlTheServerGivesOnTheDpad() throws Exception {
        base = MusicStandIn.start();
        for (String id : new String[]{"501", "601"}) {
            // Each URL gets a 10000 ms length and no preparation delay; they are the exact URLs
            // playing() later expects the screen to play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/stub/video/" + id + ".wav"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        // A plain Activity sends the start intent so the test can take it back with
        // getNextStartedActivity and build the screen from it.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        home.startActivity(new Intent(home, ActModuleDetail.class).putExtra("Video", video("501", 5, "Morning Road (MV)")));
        ActivityController<ActModuleDetail> screen = Robolectric.buildActivity(ActModuleDetail.class, shadowOf(home).getNextStartedActivity()).setup();
        ActModuleDetail detail = screen.get();
        awaitShown(detail, "Morning Road (MV)");

        // The first centre press starts playback.
        centre(detail);
        assertEquals(DataSource.toDataSource(base + "/stub/video/501.wav"), playing());

        // holding right moves on 1 % of the length a repeat; the release seeks there
        for (int repeat = 0; repeat < 6; repeat++) {
            // The last argument is the repeat count, 0 to 5. At 1 % of 10000 ms a repeat, six
            // events come to 600 ms, which the assertion below accepts up to just under 1000.
            detail.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, repeat));
        }
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // Lets the main looper run what the key release posted before the position is read.
        shadowOf(Looper.getMainLooper()).idle();
        int position = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
        assertTrue("at " + position, position >= 600 && position < 1000);
        centre(detail);
        // A second centre press while playing pauses.
        assertFalse(GSYVideoManager.instance().getMediaPlayer().isPlaying());

        // another video sent to the open screen
        screen.newIntent(new Intent(detail, ActModuleDetail.class).putExtra("Video", video("601", 6, "Concert in the Park")));
        // The same screen shows the new title, so the new intent replaces its video rather than a
        // new screen opening.
        awaitShown(detail, "Concert in the Park");
        centre(detail);
        assertEquals(DataSource.toDataSource(base + "/stub/video/601.wav"), playing());
        screen.pause().stop().destroy();
    }

    @Test
    public void theSessionStillReportsAfterTheScreenComesBack() throws Exception {
        base = MusicStandIn.start();
        int sdk = Build.VERSION.SDK_INT;
        // the support library's in-process session, as in ActPlaybackTest (the platform's passes nothing on)
        RuntimeEnvironment.getApplication().getSystemService(MediaCommunicationManager.class);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            ActivityController<ActModuleDetail> screen = Robolectric.buildActivity(ActModuleDetail.class,
                    new Intent().putExtra("Video", video("501", 5, "Morning Road (MV)"))).setup();
            awaitShown(screen.get(), "Morning Road (MV)");
            // mSession is private to ActModuleDetail, so it is read by reflection to get a token
            // for a controller of the test's own.
            MediaSessionCompat session = ReflectionHelpers.getField(screen.get(), "mSession");
            AtomicReference<PlaybackStateCompat> state = new AtomicReference<>();
            // The callback keeps only the latest state it was sent.
            new MediaControllerCompat(screen.get(), session.getSessionToken()).registerCallback(new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat playbackState) {
                    state.set(playbackState);
                }
            });
            // Leaves the screen and comes back before the next video is sent.
            screen.pause().stop().restart().start().resume();
            screen.newIntent(new Intent().putExtra("Video", video("601", 6, "Concert in the Park")));
            awaitShown(screen.get(), "Concert in the Park");
            // Runs pending main-thread work so the state change reaches the callback before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PlaybackStateCompat.STATE_PLAYING, state.get().getState());
            screen.pause().stop().destroy();
        } finally {
            // Restored here because tearDown does not touch SDK_INT; the finally block runs even
            // when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private BeanVideo video(String id, int item, String name) {
        BeanVideo video = new BeanVideo();
        video.setId(id);
        video.setItemId(item);
        video.setName(name);
        video.setDescription("");
        video.setCover(base + "/stub/cover/mv" + id + ".png");
        return video;
    }

    /**
     * A full press, down then up, then one looper pass so the player's response runs before the
     * caller checks.
     */
    private static void centre(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * @return the URL the video player plays
     */
    private static DataSource playing() {
        MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        // Fails at once when nothing plays, so the data source is never read from a stopped
        // player.
        assertTrue(player.isPlaying());
        return shadowOf(player).getDataSource();
    }

    /**
     * Waits for the player to show the video's title, which it does once it has the URL.
     */
    private static void awaitShown(Activity activity, String title) throws InterruptedException {
        // Gives up after 10 seconds of wall time, with a failure naming the title.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs main-thread work, and the 10 ms sleep lets work on other threads move
            // on between passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(activity.findViewById(com.beltebex.kuyqitv.R.id.videoView), title)) {
                return;
            }
            Thread.sleep(10);
        }
        fail("no " + title);
    }

    private static boolean shows(View view, String text) {
        // Depth-first search of the player's view tree for a TextView whose text equals the title
        // exactly; the first match ends the search.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
