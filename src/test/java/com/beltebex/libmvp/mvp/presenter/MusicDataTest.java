/*
 * Checks each presenter of the music data layer against MusicStandIn. Each test builds a presenter
 * on the application, or on an activity for lyrics. It invokes one presenter method through
 * MusicStandIn.call with the view interface to listen on, then reads the returned Reply's
 * requestCode, object or error. setUp starts the server before every test and tearDown clears
 * SendRequest.HOST. signIn runs the QR flow and stores the user through KuyqiConstants, which the
 * collection and personal-menu calls need. The last tests cover the error codes: a server refusal
 * gives 201, an unreadable reply -999 and an unreachable host -200.
 */
package com.beltebex.libmvp.mvp.presenter;

import static com.beltebex.libmvp.mvp.presenter.MusicStandIn.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.beltebex.libmvp.bean.BeanAlbum;
import com.beltebex.libmvp.bean.BeanAudioUrl;
import com.beltebex.libmvp.bean.BeanCollection;
import com.beltebex.libmvp.bean.BeanExclusive;
import com.beltebex.libmvp.bean.BeanHotMusic;
import com.beltebex.libmvp.bean.BeanLoginInfo;
import com.beltebex.libmvp.bean.BeanModule;
import com.beltebex.libmvp.bean.BeanMusicStation;
import com.beltebex.libmvp.bean.BeanMusicStationDetail;
import com.beltebex.libmvp.bean.BeanMusicStationList;
import com.beltebex.libmvp.bean.BeanMusicStationRecommend;
import com.beltebex.libmvp.bean.BeanRanking;
import com.beltebex.libmvp.bean.BeanRecommend;
import com.beltebex.libmvp.bean.BeanSearchResult;
import com.beltebex.libmvp.bean.BeanSinger;
import com.beltebex.libmvp.bean.BeanSong;
import com.beltebex.libmvp.bean.BeanSongList;
import com.beltebex.libmvp.bean.BeanSongMenu;
import com.beltebex.libmvp.bean.BeanSongMenuList;
import com.beltebex.libmvp.bean.BeanVideo;
import com.beltebex.libmvp.bean.BeanVideoUrl;
import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.mvp.modules.model.ModAudioUrl;
import com.beltebex.libmvp.mvp.modules.model.ModBoxSearch;
import com.beltebex.libmvp.mvp.modules.model.ModCollection;
import com.beltebex.libmvp.mvp.modules.model.ModHotMusic;
import com.beltebex.libmvp.mvp.modules.model.ModLoginCode;
import com.beltebex.libmvp.mvp.modules.model.ModModule;
import com.beltebex.libmvp.mvp.modules.model.ModMusicLrc;
import com.beltebex.libmvp.mvp.modules.model.ModMusicStationDetail;
import com.beltebex.libmvp.mvp.modules.model.ModMusicStationSongList;
import com.beltebex.libmvp.mvp.modules.model.ModRanking;
import com.beltebex.libmvp.mvp.modules.model.ModSinger;
import com.beltebex.libmvp.mvp.modules.model.ModSongList;
import com.beltebex.libmvp.mvp.modules.model.ModSongMenu;
import com.beltebex.libmvp.mvp.modules.model.ModVideoUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lib.network.https.SendRequest;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Every presenter of the music data layer against the music server stand-in: the parsed values
 * come from stubs/server/music-catalogue.json.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDataTest {
    /**
     * Every presenter except the lyrics one is built on this application context.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The returned address goes unused here, because URLs are checked only by suffix.
        MusicStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Clearing it after each test keeps the closed-port address set by
        // noAnswerComesAs200ToTheSingerScreen out of later tests.
        System.clearProperty(SendRequest.HOST);
    }

    @Test
    public void modulesOfRecommendStationAndMvPages() {
        PreModule pre = new PreModule(app);
        // The recommend page arrives as four sections; the casts below read section 0 as
        // exclusives, 1 as songs, 2 as song menus and 3 as videos.
        List<?> recommends = (List<?>) call(pre, ModModule.ViewModule.class, pre::callRecommend).object;
        assertEquals(4, recommends.size());
        BeanRecommend exclusive = (BeanRecommend) recommends.get(0);
        assertTrue(((BeanExclusive) exclusive.getDetail().get(1)).getWeb_url().endsWith("/stub/web/902.html"));
        BeanSong song = (BeanSong) ((BeanRecommend) recommends.get(1)).getDetail().get(0);
        assertEquals("Apricot Garden", song.getName());
        assertEquals("2", song.getPrice());
        assertEquals(1, song.getItem());
        BeanSongMenu menu = (BeanSongMenu) ((BeanRecommend) recommends.get(2)).getDetail().get(1);
        assertEquals("402", menu.getId());
        assertEquals(5, ((BeanVideo) ((BeanRecommend) recommends.get(3)).getDetail().get(0)).getItemId());

        BeanMusicStationRecommend stations = (BeanMusicStationRecommend) ((List<?>) call(pre, ModModule.ViewModule.class,
                pre::callMusicStation).object).get(0);
        assertEquals("Recommended Stations", stations.getName());
        assertEquals("813", stations.getBeanSongMenus().get(1).getId());

        // The MV page is checked for requestCode 1 as well as for its content.
        MusicStandIn.Reply mv = call(pre, ModModule.ViewModule.class, pre::callMV);
        assertEquals(1, mv.requestCode);
        // the module without MVs is left out
        List<?> modules = (List<?>) mv.object;
        assertEquals(1, modules.size());
        assertEquals("Morning Road (MV)", ((BeanModule) modules.get(0)).getBeanVideos().get(0).getName());
    }

    @Test
    public void songMenusByClassify() {
        PreSongMenu pre = new PreSongMenu(app);
        // Classify "0" returns all three menus, while "42" returns only menu 402.
        BeanSongMenuList all = (BeanSongMenuList) call(pre, ModSongMenu.ViewSongMenu.class, () -> pre.callSongMenu("0", 0, 1000)).object;
        assertEquals(3, all.getTotal());
        assertEquals("Road Trip", all.getBeanSongMenus().get(0).getName());
        assertEquals(4, all.getBeanSongMenus().get(0).getItem());
        BeanSongMenuList quiet = (BeanSongMenuList) call(pre, ModSongMenu.ViewSongMenu.class, () -> pre.callSongMenu("42", 0, 1000)).object;
        assertEquals(1, quiet.getBeanSongMenus().size());
        assertEquals("402", quiet.getBeanSongMenus().get(0).getId());
    }

    @Test
    public void songListOfASingerAndOfAMenu() {
        PreSongList pre = new PreSongList(app);
        // The same callSongMenu call serves singer 201 and menu 401; only the arguments differ.
        BeanSongList singer = (BeanSongList) call(pre, ModSongList.ViewSongList.class, () -> pre.callSongMenu("201", 2)).object;
        assertEquals("Dilnur Sanam", singer.getName());
        assertEquals(2, singer.getBeanSongList().size());
        BeanSong paid = singer.getBeanSongList().get(1);
        assertEquals("102", paid.getId());
        assertEquals("2", paid.getPrice());
        BeanSongList menu = (BeanSongList) call(pre, ModSongList.ViewSongList.class, () -> pre.callSongMenu("401", 4)).object;
        assertEquals("108", menu.getBeanSongList().get(1).getId());
        assertEquals("501", menu.getBeanSongList().get(0).getMvId());
        assertEquals("Dilnur Sanam", menu.getBeanSongList().get(0).getDescription());
    }

    @Test
    public void albumRankingThenAnAlbumsSongs() {
        PreSongList pre = new PreSongList(app);
        List<?> albums = (List<?>) call(pre, ModSongList.ViewSongList.class, () -> pre.callAblumRanking("701", 7)).object;
        BeanAlbum harbour = (BeanAlbum) albums.get(0);
        assertEquals("Harbour", harbour.getName());
        BeanSongList songs = (BeanSongList) call(pre, ModSongList.ViewSongList.class,
                () -> pre.callSongMenu(harbour.getId(), Integer.parseInt(harbour.getItem()))).object;
        assertEquals("Paper Boats", songs.getBeanSongList().get(0).getName());
    }

    @Test
    public void rankingsWithTheMvRanking() {
        PreRanking pre = new PreRanking(app);
        // callRanking(7) yields a BeanRanking, while callRanking(8) in the next test yields a list
        // of station tabs, so the argument decides the result's type.
        BeanRanking ranking = (BeanRanking) call(pre, ModRanking.ViewRanking.class, () -> pre.callRanking(7)).object;
        assertEquals(3, ranking.getRankingList().size());
        assertEquals("701", ranking.getRankingList().get(0).getAcid());
        assertEquals("Albums of the week", ranking.getRankingList().get(0).getDescription());
        assertEquals(7, ranking.getRankingList().get(0).getItem());
        assertEquals(5, ranking.getBeanMvRanking().getItem());
        assertEquals("502", ranking.getBeanMvRanking().getMvRankingList().get(0).getId());
    }

    @Test
    public void stationTabsStationsAndAStationsSongs() {
        PreRanking preRanking = new PreRanking(app);
        List<?> tabs = (List<?>) call(preRanking, ModRanking.ViewRanking.class, () -> preRanking.callRanking(8)).object;
        assertEquals("801", ((BeanMusicStation) tabs.get(0)).getId());
        assertEquals("Moods", ((BeanMusicStation) tabs.get(1)).getName());

        PreMusicStationDetail preDetail = new PreMusicStationDetail(app);
        BeanMusicStationDetail detail = (BeanMusicStationDetail) call(preDetail, ModMusicStationDetail.ViewMusicStationDetail.class,
                () -> preDetail.pGetMusicStationDetail("801")).object;
        // the group without stations is left out
        assertEquals(1, detail.getBeanMusicStationList().size());
        BeanMusicStationDetail.BeanMusicStationItem pop = detail.getBeanMusicStationList().get(0).getBeanMusicStationItems().get(1);
        assertEquals("812", pop.getRadioId());
        assertEquals("Local FM", pop.getFrom());

        PreMusicStationSongList preSongs = new PreMusicStationSongList(app);
        // The radio id read from the detail feeds the song-list request.
        BeanMusicStationList songs = (BeanMusicStationList) call(preSongs, ModMusicStationSongList.ViewMusicStationSongList.class,
                () -> preSongs.callMusicStationSongList(pop.getRadioId())).object;
        assertEquals("Pop Radio", songs.getName());
        assertEquals("Paper Boats", songs.getBeanSongList().get(1).getName());
        assertEquals(8, songs.getBeanSongList().get(1).getItem());
    }

    @Test
    public void localAndForeignSingers() {
        PreSinger pre = new PreSinger(app);
        // A singer success arrives with requestCode 6, checked here.
        MusicStandIn.Reply local = call(pre, ModSinger.ViewSinger.class, () -> pre.callSinger(0, 47, 2, 0, 2000));
        assertEquals(6, local.requestCode);
        List<?> singers = (List<?>) local.object;
        assertEquals(2, singers.size());
        assertEquals("201", ((BeanSinger) singers.get(0)).getId());
        List<?> foreign = (List<?>) call(pre, ModSinger.ViewSinger.class, () -> pre.callSinger(0, 48, 2, 0, 2000)).object;
        assertEquals("The Paper Lanterns", ((BeanSinger) foreign.get(1)).getName());

        // both at once: each result comes with its own call's act
        Map<Integer, Object> byAct = new HashMap<>();
        AtomicReference<Map<Integer, Object>> both = new AtomicReference<>();
        // Replaces the listener set through call(), so that two concurrent requests can be told
        // apart by their act values 1 and 2.
        pre.setListener(new ModSinger.ViewSinger() {
            @Override
            public void onSingerSuccess(int requestCode, int act, Object result) {
                byAct.put(act, result);
                // both is set only when results for two distinct acts have arrived; results with
                // the same act would keep the map at size 1.
                both.set(byAct.size() == 2 ? byAct : null);
            }

            @Override
            public void onSingerError(int requestCode, int act, int state, Object errorMsg) {
            }
        });
        pre.callSinger(1, 47, 2, 0, 2000);
        pre.callSinger(2, 48, 2, 0, 2000);
        // Waits on both, which stays null until both calls have answered.
        MusicStandIn.await(both);
        assertEquals("201", ((BeanSinger) ((List<?>) byAct.get(1)).get(0)).getId());
        assertEquals("The Paper Lanterns", ((BeanSinger) ((List<?>) byAct.get(2)).get(1)).getName());
    }

    @Test
    public void hotMusic() {
        PreHotMusic pre = new PreHotMusic(app);
        BeanHotMusic hot = (BeanHotMusic) call(pre, ModHotMusic.ViewHotMusic.class, pre::callHotMusic).object;
        assertEquals("Hot Music", hot.getName());
        assertEquals(4, hot.getBeanSongList().size());
        assertEquals("3", hot.getBeanSongList().get(2).getPrice());
        // The first hot song has no price in the reply, so getPrice returns null, not a default.
        assertNull(hot.getBeanSongList().get(0).getPrice());
    }

    @Test
    public void searchByLettersAndByUighurText() {
        PreBoxSearch pre = new PreBoxSearch(app);
        List<BeanSearchResult.BeanSearch> letters = ((BeanSearchResult) call(pre, ModBoxSearch.ViewBoxSearch.class,
                () -> pre.pSearch("pap", "letter", 0, 10, "0")).object).getResult();
        assertEquals(2, letters.size());
        assertEquals("106", letters.get(0).getId());
        assertEquals(2, letters.get(1).getType());
        assertEquals("204", letters.get(1).getId());
        List<BeanSearchResult.BeanSearch> uighur = ((BeanSearchResult) call(pre, ModBoxSearch.ViewBoxSearch.class,
                () -> pre.pSearch("ناخ", "Uighur", 0, 10, "0")).object).getResult();
        assertEquals(2, uighur.size());
        assertEquals("103", uighur.get(0).getId());
        assertEquals(3, uighur.get(1).getType());
    }

    @Test
    public void signInByQrCode() throws Exception {
        BeanLoginInfo.BeanUserInfo user = signIn("1001");
        assertEquals("1001", user.getUuid());
        assertEquals("Test Listener", user.getName());
        // signIn's call to initUserInfo sets IS_LOGIN.
        assertTrue(KuyqiConstants.IS_LOGIN);
        // kept for the next start of the app
        KuyqiConstants.init(app);
        // The session reread by init matches the one the sign-in returned.
        assertEquals(user.getSession(), KuyqiConstants.USER_SESSION);
    }

    @Test
    public void collectionAndOwnSongMenusOfTheSignedInUser() throws Exception {
        signIn("1001");
        PreCollection pre = new PreCollection(app);
        // Filter "1" returns songs (mid 104 first), and filter "8" below returns stations (mid
        // 812).
        List<?> songs = (List<?>) call(pre, ModCollection.ViewCollection.class, () -> pre.callCollection(1, 0, "1")).object;
        assertEquals(104, ((BeanCollection) songs.get(0)).getMid());
        assertEquals("Paper Boats", ((BeanCollection) songs.get(1)).getName());
        List<?> stations = (List<?>) call(pre, ModCollection.ViewCollection.class, () -> pre.callCollection(1, 0, "8")).object;
        assertEquals(812, ((BeanCollection) stations.get(0)).getMid());
        assertEquals(8, ((BeanCollection) stations.get(0)).getItem());

        PreSongMenu preMenu = new PreSongMenu(app);
        // The personal menu list relies on the sign-in made at the top of this test.
        BeanSongMenuList own = (BeanSongMenuList) call(preMenu, ModSongMenu.ViewSongMenu.class, preMenu::callPersonalSongMenu).object;
        assertEquals("My Favourites", own.getBeanSongMenus().get(0).getName());
    }

    @Test
    public void videoAndAudioUrlsAreServed() throws Exception {
        PreVideoUrl preVideo = new PreVideoUrl(app);
        BeanVideoUrl video = (BeanVideoUrl) call(preVideo, ModVideoUrl.ViewVideoUrl.class, () -> preVideo.callVideoUrl(6, "601", 0)).object;
        assertTrue(video.getUrl(), video.getUrl().endsWith("/stub/video/601.wav"));
        // fetch decodes the body as ISO-8859-1, one character per byte, so the first four
        // characters are the file's RIFF header.
        assertEquals("RIFF", fetch(video.getUrl()).substring(0, 4));

        PreAudioUrl preAudio = new PreAudioUrl(app);
        BeanAudioUrl audio = (BeanAudioUrl) call(preAudio, ModAudioUrl.ViewAudioUrl.class, () -> preAudio.callAudioUrl("1", "102", "1")).object;
        assertTrue(audio.getAuditionUrl(), audio.getAuditionUrl().endsWith("/stub/audio/102.wav"));
        assertTrue(audio.getCover().endsWith("/stub/cover/song102.png"));
        assertEquals("RIFF", fetch(audio.getAuditionUrl()).substring(0, 4));
    }

    @Test
    public void lyricsAreDownloadedAndRead() {
        // Lyrics need mounted external storage and read permission, and PreMusicLrc takes an
        // activity, not the application.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreMusicLrc pre = new PreMusicLrc(activity);
        String lrc = (String) call(pre, ModMusicLrc.ViewMusicLrc.class, () -> pre.callMusicLrc("1", "102")).object;
        // Both timed lines must be present, in order, with the newline between them kept.
        assertTrue(lrc, lrc.contains("[00:04.00]Under the apricot branches we sat\n[00:09.25]counting the stars until dawn"));
    }

    @Test
    public void serverRefusalsComeAs201WithTheMessage() {
        PreCollection preCollection = new PreCollection(app);
        // No signIn ran in this test, so the collection request is refused with 201 and the
        // message as the view receives it.
        MusicStandIn.Reply notSignedIn = call(preCollection, ModCollection.ViewCollection.class, () -> preCollection.callCollection(1, 0, "1"));
        assertEquals(201, notSignedIn.requestCode);
        assertEquals("يرجى تسجيل الدخول", notSignedIn.object);

        // With the language set to "zh", the refusal message for an unknown list arrives in that
        // language.
        KuyqiConstants.setLanguage("zh");
        PreSongList preSongList = new PreSongList(app);
        MusicStandIn.Reply unknown = call(preSongList, ModSongList.ViewSongList.class, () -> preSongList.callSongMenu("999", 4));
        assertEquals(201, unknown.requestCode);
        assertEquals("内容不存在", unknown.object);
    }

    @Test
    public void anUnreadableReplyComesAs999() {
        // an album ranking read as a song list: its entries lack the songs' keys
        PreSongList pre = new PreSongList(app);
        // The presenter cannot parse the reply, so requestCode is -999 and error carries 201.
        MusicStandIn.Reply reply = call(pre, ModSongList.ViewSongList.class, () -> pre.callSongMenu("701", 7));
        assertEquals(-999, reply.requestCode);
        assertEquals(201, (int) reply.error);
    }

    @Test
    public void noAnswerComesAs200ToTheSingerScreen() throws Exception {
        int closed;
        // Binding port 0 and closing the socket leaves a free port with nothing listening on it,
        // so the request fails to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty(SendRequest.HOST, "http://127.0.0.1:" + closed);
        PreSinger pre = new PreSinger(app);
        MusicStandIn.Reply reply = call(pre, ModSinger.ViewSinger.class, () -> pre.callSinger(0, 47, 2, 0, 2000));
        // The singer view receives the failed connection as requestCode -200.
        assertEquals(-200, reply.requestCode);
    }

    /**
     * The QR sign-in as ActLogin and the phone do it: poll, confirm the code as the user, poll.
     */
    private BeanLoginInfo.BeanUserInfo signIn(String uuid) throws Exception {
        // The first poll returns ref 1 and a URL; fetching that URL with the uuid confirms the
        // code; the second poll returns ref 2 with the user info, which initUserInfo stores.
        PreLoginCode pre = new PreLoginCode(app);
        BeanLoginInfo waiting = (BeanLoginInfo) call(pre, ModLoginCode.ViewModule.class, pre::pGetLoginCode).object;
        assertEquals(1, waiting.getRef());
        // Confirming the code answers {"ref":1}, checked as exact text.
        assertEquals("{\"ref\":1}", fetch(waiting.getUrl() + "&uuid=" + uuid));
        BeanLoginInfo signedIn = (BeanLoginInfo) call(pre, ModLoginCode.ViewModule.class, pre::pGetLoginCode).object;
        assertEquals(2, signedIn.getRef());
        KuyqiConstants.initUserInfo(signedIn.getBeanUserInfo());
        return signedIn.getBeanUserInfo();
    }

    private static String fetch(String url) throws Exception {
        // A plain OkHttp call outside the app's network layer, closed by try-with-resources after
        // the body is read.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new String(response.body().bytes(), "ISO-8859-1");
        }
    }
}
