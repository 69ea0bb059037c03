/*
 * Starts a local HttpServer for each test and points SendRequest.HOST at it, then exercises four
 * paths against it. A presenter's device request must carry a query whose trailing sign equals
 * MD5.getSign of the rest, and it must be answered on the main looper. A download must produce
 * exactly the served bytes. A request cancelled by its code must never reach its listener. The
 * application must track BaseActivity screens through rotation, a permission result and exit.
 * startServer and stopServer bracket every test, so no test sees an earlier port in the host
 * setting.
 */
package com.beltebex.libmvp.mvp.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.beltebex.download.DownloadListener;
import com.beltebex.download.DownloadTask;
import com.beltebex.download.DownloadTaskManager;
import com.beltebex.kuyqitv.Screens;
import com.beltebex.libmvp.mvp.modules.model.ModTvDevice;
import com.beltebex.sdk.api.util.MD5;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.common.base.BaseActivity;
import lib.common.base.BaseApplication;
import lib.common.interfaces.OnPermissionsListener;
import lib.network.https.SendRequest;
import lib.network.interfaces.OnDataListener;
import lib.network.rxasync.rxAsyncTaskManager;

/**
 * A device registration and a download go through the host setting to a local HTTP server; requests
 * are cancelled by code; the application tracks its base screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {
    private HttpServer server;
    /**
     * Raw query of the latest /api/Box/device request; the handler sets it on the server's thread
     * and the test reads it only after the callback has arrived.
     */
    private final AtomicReference<String> query = new AtomicReference<>();
    /**
     * Payload for /files/a.bin, filled in startServer with i * 31 cut to a byte so that
     * neighbouring bytes differ; index 9 gives 279, stored as 23.
     */
    private final byte[] file = new byte[100_000];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) (i * 31);
        }
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; the
        // real port is read back when the host setting is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/Box/device", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            reply(exchange, "{\"ref\":1}".getBytes("UTF-8"));
        });
        server.createContext("/files/a.bin", exchange -> reply(exchange, file));
        server.start();
        System.setProperty(SendRequest.HOST, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * Declares the exact body length with status 200 before writing; closing the body stream in
     * try-with-resources ends the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so code run after this test cannot resolve requests
        // against a closed port.
        System.clearProperty(SendRequest.HOST);
        server.stop(0);
    }

    @Test
    public void deviceRegistrationIsSignedAndAnsweredOnTheMainThread() {
        AtomicReference<Object> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        PreTvDevice preTvDevice = new PreTvDevice(RuntimeEnvironment.getApplication());
        preTvDevice.setListener(new ModTvDevice.ViewTvDevice() {
            @Override
            public void onTvDeviceSuccess(int requestCode, Object object) {
                thread.set(Thread.currentThread());
                result.set(object);
            }

            @Override
            public void onTvDeviceError(int requestCode, int errorCode, Object object) {
                result.set("error " + errorCode);
            }
        });
        preTvDevice.callTvDevice();
        // Polls for up to 10 s, advancing the Robolectric main looper 50 ms per round so the
        // callback posted to it can run; the loop ends as soon as either listener method stores a
        // value.
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("{\"ref\":1}", result.get());
        // The success callback recorded its thread, which must be the main looper's thread and not
        // the one that ran the request.
        assertEquals(Looper.getMainLooper().getThread(), thread.get());
        String sent = query.get();
        // Splits the raw query at the last "&sign=". For "device=robolectric&imei=X&sign=abc",
        // sign points at the '&', the prefix hashed is "device=robolectric&imei=X", and
        // substring(sign + 6) skips the six marker characters to give "abc".
        int sign = sent.lastIndexOf("&sign=");
        assertTrue(sent, sent.startsWith("device=robolectric&imei="));
        assertEquals(MD5.getSign(sent.substring(0, sign)), sent.substring(sign + 6));
    }

    @Test
    public void downloadWritesTheServedBytes() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        // Counted down by both finish and fail, so the wait ends either way; only finish sets the
        // path that is read back.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> path = new AtomicReference<>();
        // The URL names another https host, yet the test expects this server's bytes, so the
        // download must be served through the host setting.
        DownloadTask task = new DownloadTask("https://files.host.example/files/a.bin", dir.getPath(), "a.bin", "a.bin", null);
        DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
        manager.registerListener(task, new DownloadListener() {
            public void onDownloadStart() { }
            public void onDownloadProgress(int finishedSize, int totalSize, int speed) { }
            public void onDownloadPause(boolean isManual) { }
            public void onDownloadStop() { }
            public void onDownloadFinish(String downloadPath) {
                path.set(downloadPath);
                done.countDown();
            }
            public void onDownloadFail() {
                done.countDown();
            }
        });
        manager.startDownload(task);
        // True only if one of the two callbacks arrived within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(file, Files.readAllBytes(new File(path.get()).toPath()));
    }

    @Test
    public void aRequestIsCancelledByItsCode() throws Exception {
        // Released inside doInBackground, so the cancel below hits a request that is already
        // running rather than one still queued.
        CountDownLatch started = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        rxAsyncTaskManager manager = rxAsyncTaskManager.getInstance(RuntimeEnvironment.getApplication());
        // 1000 is the request code that cancelRequest uses below to find this request.
        manager.request(1000, false, new OnDataListener() {
            public Object doInBackground(int requestCode) throws Exception {
                started.countDown();
                Thread.sleep(500);
                return null;
            }
            public void onSuccess(int requestCode, Object r) { result.set(r); }
            public void onError(int requestCode, int state, Object r) { result.set(state); }
        });
        assertTrue(started.await(10, TimeUnit.SECONDS));
        System.gc();
        manager.cancelRequest(1000);
        // One second outlasts the 500 ms background sleep, so the task has ended; idling the main
        // looper then delivers anything posted, and the result must still be null.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.get());
    }

    /** A screen on the shared base activity. */
    public static class Screen extends BaseActivity {
        /**
         * Stock layout and empty hooks, so these screens add nothing to what BaseActivity does.
         */
        protected int initLayoutID() { return android.R.layout.simple_list_item_1; }
        protected void initData(Intent intent) { }
        protected void initView() { }
        protected void initEvent() { }
    }

    @Test
    public void theApplicationTracksItsBaseScreensAndClosesThemAll() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getAppContext());
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        ActivityController<Screen> rotated = Robolectric.buildActivity(Screen.class).setup();
        // After the rotated screen is destroyed, the first screen must be the top one again.
        rotated.destroy(); // without finish, as on rotation
        assertSame(first, BaseApplication.getInstance().getTopActivity());

        // a screen below finishes while the top one asks for a permission
        Screen second = Robolectric.buildActivity(Screen.class).setup().get();
        AtomicReference<Object> result = new AtomicReference<>();
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Requested through the static method while second is on top; the result is then delivered
        // to second after first, lower in the stack, has finished.
        BaseActivity.requestRuntimePermissions(new String[]{write}, new OnPermissionsListener() {
            public void onGranted() { result.set("granted"); }
            public void onDenied(Context context, List<String> denied) { result.set(denied); }
        });
        first.finish();
        second.onRequestPermissionsResult(1, new String[]{write}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", result.get());

        Screen third = Robolectric.buildActivity(Screen.class).setup().get();
        // exitApp runs inside Screens.expectExit, and afterwards each screen still open must be
        // finishing.
        Screens.expectExit(() -> BaseApplication.getInstance().exitApp());
        assertTrue(second.isFinishing() && third.isFinishing());
    }
}
