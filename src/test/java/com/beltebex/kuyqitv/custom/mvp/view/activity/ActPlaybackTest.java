/*
 * Exercises the mini player bar on ActSongList and the full player ActPlayback against a
 * MusicService bound in setUp. setUp lowers SDK_INT, registers a 10 s ShadowMediaPlayer entry for
 * each audio URL 101 to 108 on the MusicStandIn host, and builds a plain home Activity. Tests
 * start screens from home and build them from the intent it recorded. Playback is checked both at
 * the shadow player, through the reference shared with Screens.musicService and Screens.plays, and
 * at the screen's MediaControllerCompat; awaitPlaying requires both.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.beltebex.kuyqitv.Screens.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaCommunicationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.media.MediaIDHelper;
import com.beltebex.libmvp.media.MusicService;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.network.https.SendRequest;
import lib.view.widget.lrcview.LrcView;

/**
 * The mini player bar and the full player against MusicService, which plays what the music
 * stand-in serves. As in MusicServiceTest, Build.VERSION.SDK_INT says the app's minSdk 19 so that
 * the support library uses its in-process session (Robolectric's platform one passes nothing on);
 * tracks last 10 s and the clock moves only where a test says.
 */
@RunWith(RobolectricTestRunner.class)
public class ActPlaybackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared with Screens.musicService and read by Screens.plays in awaitPlaying.
     */
    private final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
    private String base;
    private int sdk;
    private ServiceController<MusicService> service;
    /** The screen the others are opened from. */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        base = MusicStandIn.start();
        // Mounted storage and the read permission are set before any screen is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        sdk = Build.VERSION.SDK_INT;
        // made before SDK_INT goes down: the platform's media-button helper asks for it and fails under S
        app.getSystemService(MediaCommunicationManager.class);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        service = Screens.musicService(app, base, player);
        // Each track URL gets 10000 ms and no preparation delay, which is why the bar below shows
        // 00:10 as the length.
        for (int id = 101; id <= 108; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/stub/audio/" + id + ".wav"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        service.destroy();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        System.clearProperty(SendRequest.HOST);
    }

    @Test
    public void theMiniBarShowsThePlayingTrackAndOpensThePlayer() throws Exception {
        // a list plays, chosen elsewhere; the bar is seen on a song list (Main, a plain Activity,
        // keeps no support controller while SDK_INT says 19)
        MediaControllerCompat controller = new MediaControllerCompat(app, service.get().getSessionToken());
        // Extras of the custom action: the list, its custom id and the start index. Index 1 in
        // songs(101, 104) picks 104, the track the bar is then expected to name.
        Bundle extras = new Bundle();
        extras.putSerializable("extrasSongList", songs(101, 104));
        extras.putString("extrasSongCustomId", MediaIDHelper.createMediaID("recommendSong", "Road"));
        extras.putInt("extrasSongIndex", 1);
        controller.getTransportControls().sendCustomAction("customActionSong", extras);
        await("playing", () -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);

        // History, type 4, only hosts the bar here; its rows are not read.
        ActSongList.actionStart(home, 4, "", 0, "History");
        Activity songList = Robolectric.buildActivity(ActSongList.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView name = songList.findViewById(R.id.id_song_name);
        TextView position = songList.findViewById(R.id.id_position);
        // The bar's time reads length/elapsed: 00:10 for the 10 s track and 00:00 while the main
        // looper's clock has not moved.
        await("the bar's track", () -> "song 104".equals(name.getText().toString()) && position.getText().toString().equals("00:10/00:00"));
        // Moving the main looper's clock on by 3 s turns the elapsed part to 00:03.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        await("the bar's time moving", () -> position.getText().toString().equals("00:10/00:03"));

        ((View) name.getParent()).performClick();
        // Clicking the row that holds the track name opens the full player.
        Intent started = shadowOf(songList).getNextStartedActivity();
        assertEquals(ActPlayback.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theControlsChangeTheSessionsStateAndTrack() {
        // Index 1 of 101, 104, 105 starts on 104.
        ActivityController<ActPlayback> screen = start(1, 101, 104, 105);
        ActPlayback player = screen.get();
        awaitPlaying(player, 104);
        assertEquals("song 104", ((TextView) player.findViewById(R.id.id_song_name)).getText().toString());

        player.findViewById(R.id.id_play).performClick();
        // The same button pauses and resumes.
        await("paused", () -> state(player) == PlaybackStateCompat.STATE_PAUSED);
        player.findViewById(R.id.id_play).performClick();
        awaitPlaying(player, 104);
        // Next and previous move one place along the queue either way from 104.
        player.findViewById(R.id.id_next).performClick();
        awaitPlaying(player, 105);
        player.findViewById(R.id.id_prev).performClick();
        awaitPlaying(player, 104);

        // repeat mode cycles from the service's ALL to random (3), one, all
        for (int mode : new int[]{3, PlaybackStateCompat.REPEAT_MODE_ONE, PlaybackStateCompat.REPEAT_MODE_ALL}) {
            player.findViewById(R.id.id_play_mode).performClick();
            await("the repeat mode", () -> MediaControllerCompat.getMediaController(player).getRepeatMode() == mode);
        }

        // the queue drawer opens on the playing track's row, lit; centre on a row skips to its track
        player.findViewById(R.id.id_song_list).performClick();
        RecyclerView queue = player.findViewById(R.id.id_song_list_menu);
        // Three rows for the three queued songs; row 1 holds 104, the playing track, and takes
        // focus.
        await("the playing row focused", () -> queue.getChildCount() == 3 && queue.getChildAt(1).isFocused());
        // A background marks the lit row.
        assertNotNull(queue.getChildAt(1).getBackground());
        queue.getChildAt(0).requestFocus();
        // Down then up of the centre key on the focused row 0 plays 101.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        awaitPlaying(player, 101);

        // coming back to the player (a new connection) keeps what plays
        screen.stop().start();
        // Spins for one second of wall time, running main-thread work on each pass, so the new
        // connection can settle before the check.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            idle();
        }
        awaitPlaying(player, 101);
    }

    @Test
    public void theQueueDrawerOpensBeforeThereIsAQueue() {
        // Started with no songs, so the service has no queue yet.
        ActPlayback.actionStart(home);
        ActPlayback player = Robolectric.buildActivity(ActPlayback.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await("connected", () -> MediaControllerCompat.getMediaController(player) != null);
        assertNull(MediaControllerCompat.getMediaController(player).getQueue());
        player.findViewById(R.id.id_song_list).performClick();
        // Opening the drawer with a null queue and running its posted work must not throw; the
        // test has no other check.
        idle();
    }

    @Test
    public void theLyricsShowTheLineForThePosition() {
        // Index 0 of 101, 104 starts on 101.
        ActPlayback player = start(0, 101, 104).get();
        awaitPlaying(player, 101);
        LrcView lrc = player.findViewById(R.id.id_lrc_view);
        await("the first line", () -> "Morning Road".equals(highlighted(lrc)));

        // holding D-pad right scrubs one second a repeat, with the time in a popup; release seeks
        long down = SystemClock.uptimeMillis();
        // Five down events with repeat counts 0 to 4; the popup then reads 00:04.
        for (int repeat = 0; repeat < 5; repeat++) {
            player.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, repeat));
        }
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("00:04", ((TextView) popup.findViewById(R.id.id_time)).getText().toString());
        // The release carries the same down time and seeks to where the popup ended.
        player.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT, 0));
        // 4000 ms is the popup's 00:04.
        await("the seek", () -> MediaControllerCompat.getMediaController(player).getPlaybackState().getPosition() >= 4000);
        // One more looper pass lets the lyrics view take the new position before it is drawn.
        idle();
        assertEquals("The sun climbs over the poplar trees", highlighted(lrc));
    }

    /**
     * Opens the player as Main.playMusic does, on a list of the given songs from index.
     */
    private ActivityController<ActPlayback> start(int index, int... ids) {
        // Same entry point the app uses; the intent it records builds the controller, with setup()
        // run.
        ActPlayback.actionStartWithSong(home, "Road Trip", index, songs(ids));
        return Robolectric.buildActivity(ActPlayback.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static ArrayList<BeanSong> songs(int... ids) {
        ArrayList<BeanSong> songs = new ArrayList<>();
        for (int id : ids) {
            BeanSong song = new BeanSong();
            song.setId(String.valueOf(id));
            song.setName("song " + id);
            // Every song is item 1, and its name is "song " plus the id, which the screens show.
            song.setItem(1);
            songs.add(song);
        }
        return songs;
    }

    private static int state(Activity activity) {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        // -1 stands for no controller or no state yet, so waits on a state keep going.
        return controller == null || controller.getPlaybackState() == null ? -1 : controller.getPlaybackState().getState();
    }

    /**
     * Waits until the song plays and the screen's session shows it playing.
     */
    private void awaitPlaying(Activity activity, int id) {
        // The shadow player must be on this id's URL and the screen's session must show
        // STATE_PLAYING with the same media id; the state check comes first, so getMediaController
        // is not null when the metadata is read.
        await("playing " + id, () -> Screens.plays(player, base, id) && state(activity) == PlaybackStateCompat.STATE_PLAYING
                && String.valueOf(id).equals(MediaControllerCompat.getMediaController(activity).getMetadata().getDescription().getMediaId()));
    }

    /**
     * The line the lyrics view draws highlighted (opaque).
     */
    private static String highlighted(LrcView lrc) {
        StringBuilder line = new StringBuilder();
        // A Canvas with no bitmap whose drawText is overridden to record text instead of drawing
        // it.
        lrc.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // Only full alpha, 255, counts; text drawn with any lower alpha is skipped.
                if (Color.alpha(paint.getColor()) == 255) {
                    line.append(text);
                }
            }
        });
        return line.toString();
    }

    private static void idle() {
        // Runs the main looper's tasks that are due, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
