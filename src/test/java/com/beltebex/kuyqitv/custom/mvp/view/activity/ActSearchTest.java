/*
 * Drives the search activity through its on-screen key grids. setUp starts MusicStandIn and passes
 * its address, the shared player holder and song id 101 to Screens.musicService, so a clicked song
 * can be checked with Screens.plays. The first test types one key, waits for three results, clicks
 * a song and then a singer, and checks the started intents and the LBeanSearchHistory rows. The
 * second test sends searches to a local HttpServer that records each decoded query and always
 * answers with empty lists. It then checks the tips view, an empty result list and the error view
 * once that server is stopped.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import static com.beltebex.kuyqitv.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.kuyqitv.SessionBridge;
import com.beltebex.libmvp.bean.LBeanSearchHistory;
import com.beltebex.libmvp.media.MusicService;
import com.beltebex.libmvp.mvp.presenter.MusicStandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import lib.network.https.SendRequest;

/**
 * Keys typed on the search screen find songs and singers; a found song plays, a singer opens its
 * songs. Empty text, no hits and no server each show so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SessionBridge.Session.class, SessionBridge.Controller.class, SessionBridge.Controls.class})
public class ActSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Handed to Screens.musicService and read by Screens.plays, which share the ShadowMediaPlayer
    // through this holder.
    private final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
    // Address returned by MusicStandIn.start(), passed to both Screens calls so playback is
    // checked against the same server.
    private String base;
    private ServiceController<MusicService> service;

    @Before
    public void setUp() throws Exception {
        base = MusicStandIn.start();
        // 101 is the song id that must play after the first row is clicked, and the mid later
        // counted in the history table.
        service = Screens.musicService(app, base, player, 101);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        MusicStandIn.start();
    }

    @Test
    public void typedKeysFindASongThatPlaysAndASingerWithItsSongs() {
        ActSearch search = Robolectric.buildActivity(ActSearch.class).setup().get();
        // Clicked before press searches R.id.id_zh_ime; the second test types in R.id.id_ar_ime
        // without this click.
        search.findViewById(R.id.switchLanguage).performClick();
        press(search, R.id.id_zh_ime, 'M');
        TextView typed = (TextView) search.findViewById(R.id.id_edittext);
        assertEquals("M", typed.getText().toString());
        // shown in the box, whose scroll the empty text set in this right-to-left language
        assertTrue(typed.getLayout().getLineLeft(0) >= typed.getScrollX()
                && typed.getLayout().getLineRight(0) <= typed.getScrollX() + typed.getWidth());
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.id_search_result);
        // Polls until the list is visible with exactly three items; rows 0 and 1 are the song and
        // the singer used below.
        await("results", () -> results.isShown() && results.getAdapter().getItemCount() == 3);
        View song = row(results, 0);
        // The row text is the song name and the singer joined by a hyphen.
        assertEquals("Morning Road-Dilnur Sanam", ((TextView) song.findViewById(R.id.id_search_result)).getText().toString());

        // A song click starts ActPlayback, and await then waits until id 101 from base is the one
        // playing in player.
        song.performClick();
        assertEquals(ActPlayback.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        await("playing", () -> Screens.plays(player, base, 101));

        // Row 1 is the singer; its intent gives ActSongList the singer's id and name as the "id"
        // and "title" extras.
        row(results, 1).performClick();
        Intent songList = shadowOf(search).getNextStartedActivity();
        assertEquals(ActSongList.class.getName(), songList.getComponent().getClassName());
        assertEquals("203", songList.getStringExtra("id"));
        assertEquals("Marco Vell", songList.getStringExtra("title"));

        // each click is kept once (the singer again: a song would leave a play request open)
        row(results, 1).performClick();
        // type 1 rows are songs and type 2 rows are singers, each looked up by mid; a count of 1
        // after two singer clicks shows a repeat adds no second row.
        assertEquals(1, DataSupport.where("mid=? and type=?", "101", "1").count(LBeanSearchHistory.class));
        assertEquals(1, DataSupport.where("mid=? and type=?", "203", "2").count(LBeanSearchHistory.class));
    }

    @Test
    public void emptyTextAsksNothingAndKeysWithoutHitsOrServerShowSo() throws Exception {
        // Copy-on-write because the server thread adds queries while the test thread reads them.
        final List<String> queries = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, read back below with getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets status 200 and empty audio, author and video lists, so any typed key
        // yields no hits.
        server.createContext("/api/Box/search", exchange -> {
            queries.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
            byte[] body = "{\"ref\":1,\"audio\":[],\"author\":[],\"video\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before ActSearch is built, so the activity's searches reach this server.
        System.setProperty(SendRequest.HOST, "http://127.0.0.1:" + server.getAddress().getPort());
        ActSearch search = Robolectric.buildActivity(ActSearch.class).setup().get();
        final View tips = search.findViewById(R.id.tips_view);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.id_search_result);
        // With nothing typed, the tips view is what shows.
        assertTrue(tips.isShown());

        // a reply that comes after the text is deleted changes nothing
        press(search, R.id.id_ar_ime, '\u0626');
        // Waits until the first query has reached the server, so its reply can only come after the
        // delete below.
        while (queries.isEmpty()) {
            Thread.sleep(10);
        }
        search.findViewById(R.id.delete).performClick();
        // Runs main-looper tasks for a full second so the late reply is handled before tips is
        // checked again.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tips.isShown());

        // the keyboard's own letters at both ends of the Arabic-script range search as Uighur
        press(search, R.id.id_ar_ime, '\u0626');
        await("no hits", results::isShown);
        // The server's empty lists give a visible list with zero items.
        assertEquals(0, results.getAdapter().getItemCount());
        search.findViewById(R.id.delete).performClick();
        assertTrue(tips.isShown());
        press(search, R.id.id_ar_ime, '\u06d5');
        await("no hits", results::isShown);
        // Three queries: the deleted key's and one for each key typed after it; clearing the text
        // sent none.
        assertEquals(3, queries.size());
        for (String query : queries) {
            assertTrue(query, query.contains("type=Uighur"));
        }

        server.stop(0);
        // With the server stopped, this key makes the text the previous key's character followed
        // by this one, and the failed search shows empty_view with that text formatted into
        // str_search_empty_result.
        press(search, R.id.id_ar_ime, '\u0626');
        final View empty = search.findViewById(R.id.empty_view);
        await("empty view", empty::isShown);
        assertEquals(search.getString(R.string.str_search_empty_result, "\u06d5\u0626"),
                ((TextView) empty.findViewById(R.id.id_error_msg)).getText().toString());
    }

    // Compares each adapter item with key boxed to Character, builds the first match's view and
    // clicks it. It throws AssertionError when no item matches, for example a key that only the
    // other grid holds.
    private static void press(ActSearch search, int grid, char key) {
        GridView keys = (GridView) search.findViewById(grid);
        for (int i = 0; i < keys.getAdapter().getCount(); i++) {
            if (keys.getAdapter().getItem(i).equals(key)) {
                keys.getAdapter().getView(i, null, keys).performClick();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }

    // Measures and lays out the list at exactly 800 by 800 so holders exist for the visible rows.
    // findViewHolderForAdapterPosition returns null for a row that was not laid out, and reading
    // itemView would then throw.
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
