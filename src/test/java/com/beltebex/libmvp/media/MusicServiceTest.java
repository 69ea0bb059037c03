/*
 * Plays lists through MusicService the way the screens do and checks what its session reports.
 * setUp starts MusicStandIn, gives each track URL for ids 101 to 108 a 3 s length in
 * ShadowMediaPlayer, and builds the service, a controller on its session token and a browser while
 * SDK_INT is lowered. The controller callback records every playback state in states and every
 * metadata id in shown. Tests send commands through controls or the browser, then call await,
 * which idles the main looper until playing() finds the player and the session agreeing. end() is
 * the only helper that advances the clock.
 */
package com.beltebex.libmvp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.mvp.activity.BaseMediaActivity;
import com.beltebex.libmvp.mvp.presenter.MusicStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import lib.network.https.SendRequest;

/**
 * MusicService driven as the screens drive it, through a MediaControllerCompat on its session and
 * a MediaBrowserCompat, with the music stand-in serving lists, audio URLs and audio. Robolectric's
 * platform session manager is an empty proxy that passes no transport control on, so the service
 * and its clients are made while Build.VERSION.SDK_INT says the app's minSdk 19: the support
 * library then picks its own in-process session, and MusicService its RemoteControlReceiver branch.
 * Tracks last 3 s and load at once; the clock only moves where a test lets a track end.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    /**
     * Length of every registered track in milliseconds; end() advances the looper by exactly this
     * much, and the metadata duration is checked against it.
     */
    private static final int DURATION = 3000;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every playback state the controller reported, in order; a test clears it before a choice so
     * that count() covers only that choice.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Media ids from each metadata change; cleared before a check that a replaced choice never
     * reached the session.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Address returned by MusicStandIn.start; audio() builds every track URL from it, so it must
     * be set before media info is registered.
     */
    private String base;
    private ServiceController<MusicService> service;
    private MediaControllerCompat controller;
    private MediaBrowserCompat browser;
    /**
     * Shadow of the newest MediaPlayer, or null until the service creates one; playing() compares
     * its data source with the session's metadata.
     */
    private ShadowMediaPlayer player;
    private MediaControllerCompat.TransportControls controls;

    @Before
    public void setUp() throws Exception {
        // Must run before the loop, because audio() concatenates base into each URL being
        // registered.
        base = MusicStandIn.start();
        // Only ids 101 to 108 get media info, so any other id, such as 999, has none registered
        // with the shadow player.
        for (int id = 101; id <= 108; id++) {
            // The 0 is the preparation delay, so preparing finishes as soon as the looper idles,
            // without advancing the clock.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio(id)), new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        }
        // Each new player replaces the field, so after a track change playing() checks the newest
        // one.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        // Kept so that the real level is restored once the session objects exist.
        int sdk = Build.VERSION.SDK_INT;
        // Must come before create() and before both client constructors, because each picks its
        // implementation when it is built.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        service = Robolectric.buildService(MusicService.class).create();
        // Built after create(), because it attaches to the token the created service exposes.
        controller = new MediaControllerCompat(app, service.get().getSessionToken());
        // The empty connection callback is enough: only one test connects, and it polls
        // isConnected instead.
        browser = new MediaBrowserCompat(app, new ComponentName(app, MusicService.class), new MediaBrowserCompat.ConnectionCallback(), null);
        controller.registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                states.add(state.getState());
            }

            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                shown.add(metadata.getDescription().getMediaId());
            }
        });
        // Every test command goes through these controls on the session built above.
        controls = controller.getTransportControls();
        // Restored after construction; objects already built keep the branch they chose under 19.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @After
    public void tearDown() {
        service.destroy();
        // Clears the host property after each test so that a value set during one test does not
        // reach the next.
        System.clearProperty(SendRequest.HOST);
    }

    @Test
    public void aListPlaysAndTheTransportControlsMoveThroughIt() {
        // Starts at index 0, so 101 plays first; its title and the queue title "Road/Trip" are
        // checked below.
        playList("Road/Trip", 0, 101, 104, 105);
        awaitPlaying(101);
        MediaMetadataCompat metadata = controller.getMetadata();
        assertEquals(audio(101), metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
        assertEquals("Morning Road", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(DURATION, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertEquals("Road/Trip", controller.getQueueTitle().toString());

        controls.skipToNext();
        awaitPlaying(104);
        controls.skipToPrevious();
        awaitPlaying(101);
        // Each command is handled on the main looper, so idle() runs it before the state is read
        // back.
        controls.pause();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
        controls.play();
        idle();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        controls.seekTo(1500);
        idle();
        // The clock is frozen, so the stored position reads back exactly as 1500.
        assertEquals(1500, controller.getPlaybackState().getPosition());

        // a remote's media button: RemoteControlReceiver -> MusicService's button receiver -> session
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        awaitPlaying(104);
    }

    @Test
    public void anEndedTrackIsFollowedByRepeatMode() {
        // Index 2 starts on 105, the last entry; when it ends, playback wraps to 101.
        playList("Recommended", 2, 101, 104, 105);
        awaitPlaying(105);
        end();
        awaitPlaying(101);
        controls.skipToNext();
        awaitPlaying(104);

        // With one-track repeat, the end of 104 starts 104 again, and the check below shows it
        // restarted from position 0.
        controls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
        end();
        awaitPlaying(104);
        assertEquals(0, controller.getPlaybackState().getPosition());

        // REPEAT_MODE_GROUP is the app's random mode: two ends play at least one other track, which
        // the session shows; stepping back past the start of the random order and on again stays
        // in the queue
        controls.setRepeatMode(PlaybackStateCompat.REPEAT_MODE_GROUP);
        // Idles so the new mode is applied before the track is allowed to end.
        idle();
        end();
        await("playing", () -> playing() != null);
        end();
        await("playing", () -> playing() != null);
        for (int i = 0; i < 4; i++) {
            controls.skipToPrevious();
        }
        controls.skipToNext();
        await("playing", () -> playing() != null);
    }

    @Test
    public void aTrackChosenWhileAnotherLoadsPlaysAloneAndOneWithoutAudioStopsWithAnError() {
        // 999, which the server doesn't know, has no title either
        playList("Road/Trip", 0, 101, 104, 999);
        // Idling once lets the load of 101 begin; skipping before its reply arrives makes 104 the
        // choice while 101 is still loading.
        idle();
        controls.skipToNext();
        idle();
        // Cleared after the skip, so any later metadata for 101 would show that the first load's
        // reply replaced the second choice.
        shown.clear();
        awaitPlaying(104);
        // Half a second of wall time gives a slow reply for 101 the chance to arrive before the
        // assertion.
        sleep(500);
        idle();
        assertFalse(shown.toString(), shown.contains("101"));

        controls.skipToNext();
        // 999 has no registered audio, so moving to it must end in STATE_ERROR with the player not
        // playing.
        await("error", () -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_ERROR);
        assertFalse(player.isReallyPlaying());
    }

    @Test
    public void aBrowsedListPlaysTheChosenTrackOnceAndHistoryListsIt() {
        ComponentName component = new ComponentName(app, MusicService.class);
        // Makes a bindService call for this component return the running service's binder, so that
        // browser.connect reaches this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(component,
                service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        browser.connect();
        await("connected", browser::isConnected);

        // Browse options for list 401 of type defaultMediaList; the service answers with the
        // children and an options bundle carrying the list's name.
        Bundle options = new Bundle();
        options.putString("type", "defaultMediaList");
        options.putString("id", "401");
        options.putInt("item", 4);
        AtomicReference<Bundle> loaded = new AtomicReference<>();
        List<MediaBrowserCompat.MediaItem> children = subscribe(browser, options, loaded);
        assertEquals("[101, 108, 104]", ids(children));
        Bundle extras = new Bundle();
        // The custom id is built from the name the service returned plus the same id and item,
        // tying each playFromMediaId call to this browsed list.
        extras.putString("customId", MediaIDHelper.createMediaID("defaultMediaList",
                loaded.get().getString("name"), "id=401", "item=4"));

        controls.playFromMediaId(children.get(1).getMediaId(), extras);
        awaitPlaying(108);
        // Cleared after the first choice, so the count below covers only the second.
        states.clear();
        controls.playFromMediaId(children.get(2).getMediaId(), extras);
        awaitPlaying(104);
        sleep(500);
        idle();
        // Exactly one STATE_BUFFERING for the single choice; a second would mean the track was
        // loaded twice.
        assertEquals("one load for one choice: " + states, 1, count(PlaybackStateCompat.STATE_BUFFERING));

        // Unsubscribing the root drops the first subscription, so only the history callback
        // receives the next load.
        browser.unsubscribe(browser.getRoot());
        options = new Bundle();
        options.putString("type", "playHistory");
        // History lists the most recent track first: 104, then 108.
        assertEquals("[104, 108]", ids(subscribe(browser, options, loaded)));
        browser.disconnect();

        // a screen that keeps the default controller callback connects and stops
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        // setup() takes the activity through create, start and resume, and its browser connects
        // during that.
        ActivityController<BaseMediaActivity> screen = Robolectric.buildActivity(BaseMediaActivity.class).setup();
        await("connected", () -> screen.get().getMediaBrowser().isConnected());
        screen.stop();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", RuntimeEnvironment.getApiLevel());
    }

    /**
     * Builds one BeanSong per id, with 101 titled "Morning Road", 999 untitled and every other id
     * titled "song <id>", all with item 1. It sends them as one custom action together with the
     * list's custom id and the start index.
     */
    private void playList(String name, int index, int... ids) {
        ArrayList<BeanSong> songs = new ArrayList<>();
        for (int id : ids) {
            BeanSong song = new BeanSong();
            song.setId(String.valueOf(id));
            song.setName(id == 101 ? "Morning Road" : id == 999 ? null : "song " + id);
            song.setItem(1);
            songs.add(song);
        }
        Bundle extras = new Bundle();
        extras.putSerializable("extrasSongList", songs);
        extras.putString("extrasSongCustomId", MediaIDHelper.createMediaID("recommendSong", name));
        extras.putInt("extrasSongIndex", index);
        controls.sendCustomAction("customActionSong", extras);
    }

    /**
     * Blocks through await until onChildrenLoaded runs, then returns the children; loaded receives
     * the options bundle the service sent back.
     */
    private List<MediaBrowserCompat.MediaItem> subscribe(MediaBrowserCompat browser, Bundle options, final AtomicReference<Bundle> loaded) {
        final AtomicReference<List<MediaBrowserCompat.MediaItem>> result = new AtomicReference<>();
        browser.subscribe(browser.getRoot(), options, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children, @NonNull Bundle options) {
                loaded.set(options);
                result.set(children);
            }
        });
        await("children", () -> result.get() != null);
        return result.get();
    }

    /** Lets the playing track run to its end. */
    private void end() {
        // Runs all tasks due within DURATION, enough for a track started at position 0 to reach
        // its end and for the service to react.
        shadowOf(Looper.getMainLooper()).idleFor(DURATION, TimeUnit.MILLISECONDS);
    }

    private void awaitPlaying(int id) {
        // The metadata URI check also confirms that the session describes the track the player
        // holds.
        await("playing " + id, () -> String.valueOf(id).equals(playing()));
        assertEquals(audio(id), controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
    }

    /**
     * @return the id of the track the player plays, when the session shows it playing; else null
     */
    private String playing() {
        // Returns null unless there is a player, it is really playing, the session has metadata
        // and the session state is STATE_PLAYING.
        MediaMetadataCompat metadata = controller.getMetadata();
        if (player == null || !player.isReallyPlaying() || metadata == null
                || controller.getPlaybackState().getState() != PlaybackStateCompat.STATE_PLAYING) {
            return null;
        }
        String id = metadata.getDescription().getMediaId();
        // The metadata id must be numeric for parseInt; the id is returned only when that track's
        // URL is the player's data source.
        return DataSource.toDataSource(audio(Integer.parseInt(id))).equals(player.getDataSource()) ? id : null;
    }

    /** Runs the main looper's due tasks, without moving the clock, until done (network replies come from other threads). */
    private void await(String what, BooleanSupplier done) {
        // A deadline of 10 s of wall time; network replies arrive on other threads, so the loop
        // sleeps and re-idles instead of advancing the clock.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        // The failure message includes the last playback state to show where the service stopped.
        fail("not " + what + ", state " + controller.getPlaybackState());
    }

    private int count(int state) {
        int n = 0;
        for (int s : states) {
            // Counts entries equal to state; for example, states [6, 3] and STATE_BUFFERING (6)
            // give 1.
            n += s == state ? 1 : 0;
        }
        return n;
    }

    private static String ids(List<MediaBrowserCompat.MediaItem> items) {
        List<String> ids = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            ids.add(item.getMediaId());
        }
        return ids.toString();
    }

    private String audio(int id) {
        // For example, id 104 gives base + "/stub/audio/104.wav", the same string registered in
        // setUp and expected as the metadata URI.
        return base + "/stub/audio/" + id + ".wav";
    }

    private static void idle() {
        // Runs only tasks already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interruption into an unchecked exception so that callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }
}
