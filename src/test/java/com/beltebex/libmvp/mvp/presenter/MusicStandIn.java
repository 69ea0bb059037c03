package com.beltebex.libmvp.mvp.presenter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import lib.common.base.BaseRxPresenter;
import lib.network.https.SendRequest;
import stubs.music.MusicServer;

/**
 * For tests: starts the music server stand-in once, points the app at it, and runs presenter calls
 * to their callback.
 */
public class MusicStandIn {
    private static int port;

    /**
     * Starts the stand-in (once) and sets the host setting to it.
     *
     * @return its base URL
     */
    public static String start() throws Exception {
        if (port == 0) {
            port = MusicServer.start(0);
        }
        String host = "http://127.0.0.1:" + port;
        System.setProperty(SendRequest.HOST, host);
        return host;
    }

    /**
     * What a view was called back with: error is null on success.
     */
    public static class Reply {
        public final int requestCode;
        public final Integer error;
        public final Object object;

        Reply(int requestCode, Integer error, Object object) {
            this.requestCode = requestCode;
            this.error = error;
            this.object = object;
        }
    }

    /**
     * Sets a view on the presenter, runs the call and idles the main looper until the view is
     * called back (10 s at most).
     */
    @SuppressWarnings("unchecked")
    public static <V> Reply call(BaseRxPresenter<V> presenter, Class<V> view, Runnable call) {
        AtomicReference<Reply> reply = new AtomicReference<>();
        presenter.setListener((V) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
            }
            // onXxxSuccess(requestCode, [extra,] object), onXxxError(requestCode, [extra,] errorCode, object)
            boolean error = method.getName().endsWith("Error");
            reply.set(new Reply((Integer) args[0], error ? (Integer) args[args.length - 2] : null, args[args.length - 1]));
            return null;
        }));
        call.run();
        return await(reply);
    }

    /**
     * Idles the main looper until the reference is set (10 s at most).
     */
    public static <T> T await(AtomicReference<T> result) {
        long end = System.currentTimeMillis() + 10_000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no callback", result.get());
        return result.get();
    }
}
