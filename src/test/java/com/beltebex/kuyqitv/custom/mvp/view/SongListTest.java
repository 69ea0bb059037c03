/*
 * Drives the song-list, recommendation and playback screens under Robolectric against
 * MusicService, with MusicStandIn answering the app's requests at the host its start() returns.
 * setUp starts that host, lowers Build.VERSION.SDK_INT and binds the service through
 * Screens.musicService. tearDown destroys the service and puts back the SDK level and
 * SendRequest.HOST, which are process-wide and would otherwise reach later tests. Each test opens
 * screens with BrowseTest's open, clicks rows by their text and waits with await or awaitPlaying,
 * which polls the activity's MediaControllerCompat until the wanted track plays.
 */
package com.beltebex.kuyqitv.custom.mvp.view;

import static com.beltebex.kuyqitv.custom.mvp.view.BrowseTest.await;
import static com.beltebex.kuyqitv.custom.mvp.view.BrowseTest.click;
import static com.beltebex.kuyqitv.custom.mvp.view.BrowseTest.next;
import static com.beltebex.kuyqitv.custom.mvp.view.BrowseTest.open;
import static com.beltebex.kuyqitv.custom.mvp.view.BrowseTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaCommunicationManager;
import android.os.Build;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActModuleDetail;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActPlayback;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActRecommend;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSongList;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActWeb;
import com.beltebex.libmvp.bean.BeanVideo;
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
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import lib.network.https.SendRequest;

/**
 * The screens that play what they list, with MusicService bound as in MusicServiceTest (the
 * support library's in-process session, Build.VERSION.SDK_INT at minSdk 19) and the music
 * stand-in serving lists and audio.
 */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String host;
    /**
     * Real SDK level, kept so tearDown can put back the static field setUp overwrites.
     */
    private int sdk;
    private ServiceController<MusicService> service;

    @Before
    public void setUp() throws Exception {
        host = MusicStandIn.start();
        sdk = Build.VERSION.SDK_INT;
        // made before SDK_INT goes down: the platform's media-button helper asks for it and fails under S
        app.getSystemService(MediaCommunicationManager.class);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        // Bound only after SDK_INT reads 19, so the service sees the lowered level when it is
        // created.
        service = Screens.musicService(app, host, new AtomicReference<>(), 101, 102, 103, 104, 105, 106, 107, 108);
    }

    @After
    public void tearDown() {
        service.destroy();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        // Cleared because the error-view test points SendRequest.HOST at a port with no listener;
        // a leftover value would send every later request there.
        System.clearProperty(SendRequest.HOST);
    }

    @Test
    public void recommendationsPlayAModulesSongsAndOpenTheirScreens() {
        Activity activity = open(ActRecommend.class, new Intent());
        click(activity, "Silver Rain");
        next(activity, ActPlayback.class);
        // Choosing Silver Rain from the recommendations starts track 105 with the whole
        // recommended list of three as the queue.
        MediaControllerCompat controller = awaitPlaying(activity, "105");
        assertEquals("Recommended Songs", controller.getQueueTitle().toString());
        assertEquals(3, controller.getQueue().size());

        click(activity, "Festival Special");
        // A festival module opens a web screen whose extras carry an address on the MusicStandIn
        // host.
        assertTrue(next(activity, ActWeb.class).getExtras().toString().contains(host));
        RecyclerView list = activity.findViewById(R.id.id_recycler_view);
        // Scrolls to the last item so the rows at the end of the list are laid out before a row is
        // clicked by its text.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        click(activity, "Road Trip");
        BrowseTest.assertSongList(activity, 1, "401", "Road Trip");
        click(activity, "Morning Road (MV)");
        // An MV entry opens the video screen with the chosen BeanVideo, id 501, in its "Video"
        // extra.
        assertEquals("501", ((BeanVideo) next(activity, ActModuleDetail.class).getSerializableExtra("Video")).getId());
    }

    @Test
    public void aSongListPlaysTheChosenSongFromThatListAndHistoryListsIt() {
        Activity activity = songList(1, "401", 4, "Road Trip");
        await(activity, "1.Morning Road-Dilnur Sanam");
        click(activity, "2.Slow Train-Marco Vell");
        MediaControllerCompat controller = awaitPlaying(activity, "108");
        // The queue is the list the song was picked from, three songs, not just the one clicked.
        assertEquals(3, controller.getQueue().size());

        // The history list, type 4, now starts with the song just played.
        await(songList(4, "", 0, "history"), "1.Slow Train-Marco Vell");
    }

    @Test
    public void theMusicBarFollowsPlaybackAfterTheListIsRecreated() {
        ActivityController<ActSongList> list = Robolectric.buildActivity(ActSongList.class, new Intent(app, ActSongList.class)
                .putExtra("type", 1).putExtra("id", "401").putExtra("item", 4).putExtra("title", "Road Trip")).setup();
        await(list.get(), "1.Morning Road-Dilnur Sanam");
        // recreate() gives a new activity instance; the click and both waits run on it, so its
        // music bar has to attach to the session again.
        Activity activity = list.recreate().get();
        click(activity, "3.River Lights-ئالىم قارا");
        awaitPlaying(activity, "104");
        // River Lights is the name of track 104; seeing it shows the recreated bar took the
        // metadata change.
        await(activity, "River Lights");
    }

    @Test
    public void hotMusicAndAStationListTheirSongs() {
        await(songList(2, "", 0, "hot"), "4.Silver Rain-Marco Vell");
        await(songList(3, "811", 0, "Folk Radio"), "2.Apricot Garden-Dilnur Sanam");
    }

    @Test
    public void collectedSongsPlayFromTheCollectionAndStationsAreListed() throws Exception {
        BrowseTest.signIn("1001");
        Activity activity = songList(5, "", 0, "songs");
        click(activity, "2.Paper Boats-The Paper Lanterns");
        // User 1001's collected songs play from a queue of the collection's two songs.
        assertEquals(2, awaitPlaying(activity, "106").getQueue().size());

        await(songList(6, "", 0, "stations"), "1.Pop Radio-Pop hits");
    }

    @Test
    public void anUnknownListShowsTheEmptyViewAndNoAnswerTheErrorView() throws Exception {
        Activity unknown = songList(1, "499", 4, "none");
        // Returning null keeps await polling; true ends it once the empty view is shown.
        await(() -> state(unknown).vEmptyView.isShown() ? true : null);

        // Port 0 makes the socket take a free port; closing it at the end of the block leaves that
        // port with no listener, so requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty(SendRequest.HOST, "http://127.0.0.1:" + socket.getLocalPort());
        }
        Activity activity = songList(1, "401", 4, "Road Trip");
        // With nothing answering, the same list that loads in the other tests shows the error view
        // instead.
        await(() -> state(activity).vErrorView.isShown() ? true : null);
    }

    /**
     * Opens a song list as ActSongList.actionStart does.
     */
    private Activity songList(int type, String id, int item, String title) {
        // Types as used in this file: 1 a list by id, 2 hot music, 3 a station by id, 4 history, 5
        // collected songs, 6 collected stations; id and item are empty and 0 where the type needs
        // none.
        return open(ActSongList.class, new Intent().putExtra("type", type).putExtra("id", id).putExtra("item", item).putExtra("title", title));
    }

    private static MediaControllerCompat awaitPlaying(Activity activity, String mediaId) {
        return await(() -> {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            // Each part can be null until the activity's controller is connected and the first
            // state and metadata arrive, so they are checked in that order before the media id is
            // compared.
            boolean playing = controller != null && controller.getPlaybackState() != null && controller.getMetadata() != null
                    && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING
                    && mediaId.equals(controller.getMetadata().getDescription().getMediaId());
            // Null means not yet; await polls again until the controller plays mediaId, then
            // returns that controller.
            return playing ? controller : null;
        });
    }
}
