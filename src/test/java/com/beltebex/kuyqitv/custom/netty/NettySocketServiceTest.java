/*
 * Runs the phone link end to end. A free port is found and set as kuyqi.phone.port before Main is
 * built. The settings page's fourth tab then shows a QR code, which is scanned back into JSON
 * holding action 2 and the WiFi address. A plain socket plays the phone's part: each JSON line it
 * sends gets an acknowledgment line. Action 3 with a song list starts ActPlayback, and action 4
 * starts ActModuleDetail with a video. setUp gives Screens.musicService ids 104 and 105 so the
 * playing song can be checked through player.
 */
package com.beltebex.kuyqitv.custom.netty;

import static com.beltebex.kuyqitv.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.kuyqitv.SessionBridge;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActModuleDetail;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActPlayback;
import com.beltebex.kuyqitv.custom.mvp.view.activity.ActSetting;
import com.beltebex.kuyqitv.custom.mvp.view.activity.Main;
import com.beltebex.libmvp.bean.BeanVideo;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The "connect a phone" page shows this TV's address and opens the phone connection; songs a
 * phone sends there play, a video opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {SessionBridge.Session.class, SessionBridge.Controller.class, SessionBridge.Controls.class})
public class NettySocketServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
    private String base;
    private ServiceController<MusicService> service;

    @Before
    public void setUp() throws Exception {
        base = MusicStandIn.start();
        service = Screens.musicService(app, base, player, 104, 105);
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void aPhoneOnTheShownAddressSendsSongsThatPlayAndAVideo() throws Exception {
        int port;
        // Binding port 0 yields a free number; the socket is closed again so the app can bind that
        // number.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty("kuyqi.phone.port", String.valueOf(port));
        // Built before any message is sent; started(main) later reads the screens opened from this
        // Main's shadow.
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        ActSetting setting = Robolectric.buildActivity(ActSetting.class).setup().get();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) setting.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        LinearLayout tabs = (LinearLayout) setting.findViewById(R.id.id_setting_tab);
        // Focusing tab index 3 shows the phone page; the QR image shares a parent with id_tips.
        tabs.getChildAt(3).requestFocus();
        final View tips = setting.findViewById(R.id.id_tips);
        final ImageView code = (ImageView) ((View) tips.getParent()).findViewById(R.id.id_qrcode_iv);
        await("the address's code", () -> code.getDrawable() != null);
        JSONObject message = new JSONObject(Screens.scan(code));
        assertEquals(2, message.getInt("action"));
        assertEquals("192.168.1.20", message.getString("data"));

        try (Socket phone = connect(port)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(phone.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(phone.getOutputStream(), StandardCharsets.UTF_8);
            // Each connection is greeted with a line starting "Welcome to " before any message is
            // read.
            assertTrue(in.readLine().startsWith("Welcome to "));
            // Each message is a single line ending in a newline. Position 1 picks the second
            // entry, mid 105, which is why playback of 105 is awaited below.
            out.write("{\"action\":3,\"data\":{\"songMenuName\":\"From the phone\",\"position\":1,\"list\":["
                    + "{\"mid\":\"104\",\"item\":1,\"name\":\"River Lights\",\"singer\":\"Marco Vell\",\"mvId\":\"\",\"status\":1},"
                    + "{\"mid\":\"105\",\"item\":1,\"name\":\"Silver Rain\",\"singer\":\"Marco Vell\",\"mvId\":\"\",\"status\":1}]}}\n");
            out.flush();
            assertEquals("Received your message !", in.readLine());
            Intent playback = started(main);
            assertEquals(ActPlayback.class.getName(), playback.getComponent().getClassName());
            // Setting up ActPlayback from the intent runs its lifecycle so the chosen song can
            // start.
            Robolectric.buildActivity(ActPlayback.class, playback).setup();
            await("playing the second song", () -> Screens.plays(player, base, 105));

            out.write("{\"action\":4,\"mid\":\"501\",\"cover\":\"\",\"description\":\"\",\"itemId\":5,"
                    + "\"name\":\"Morning Road (MV)\",\"status\":1}\n");
            out.flush();
            assertEquals("Received your message !", in.readLine());
            Intent video = started(main);
            assertEquals(ActModuleDetail.class.getName(), video.getComponent().getClassName());
            // The video arrives as a BeanVideo under the "Video" extra, with its id taken from the
            // message's mid.
            assertEquals("501", ((BeanVideo) video.getSerializableExtra("Video")).getId());
        }
    }

    /** The server binds on its own thread; the phone tries until it is there. */
    private static Socket connect(int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    // Polls until a started intent appears. compareAndSet stores only the first non-null intent,
    // and the following get keeps the poll going while the shadow still returns null.
    private static Intent started(final Main main) {
        final AtomicReference<Intent> intent = new AtomicReference<>();
        await("a screen from the phone", () -> intent.get() != null
                || intent.compareAndSet(null, shadowOf(main).getNextStartedActivity()) && intent.get() != null);
        return intent.get();
    }
}
