package com.beltebex.libmvp.mvp.presenter;

import static com.beltebex.libmvp.mvp.presenter.MusicStandIn.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import com.beltebex.libmvp.mvp.modules.model.ModMusicLrc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.locks.LockSupport;

import lib.network.https.SendRequest;

/**
 * A track's lyrics, once downloaded, are read from their file; the server is not asked again. A
 * failed download reaches the view as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PreMusicLrcTest {
    @After
    public void tearDown() {
        // Both MusicStandIn.start and the test itself set this property, so it is cleared after
        // the test.
        System.clearProperty(SendRequest.HOST);
    }

    @Test
    public void downloadedLyricsAreReadBackWithoutTheServer() throws Exception {
        MusicStandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreMusicLrc pre = new PreMusicLrc(activity);
        String lrc = (String) call(pre, ModMusicLrc.ViewMusicLrc.class, () -> pre.callMusicLrc("1", "101")).object;
        assertTrue(lrc, lrc.contains("[00:03.50]The sun climbs over the poplar trees"));

        // Nothing listens on port 1 of the loopback address, so any request fails; an equal result
        // proves it came from the stored file.
        System.setProperty(SendRequest.HOST, "http://127.0.0.1:1");
        PreMusicLrc again = new PreMusicLrc(activity);
        assertEquals(lrc, call(again, ModMusicLrc.ViewMusicLrc.class, () -> again.callMusicLrc("1", "101")).object);

        // the connection drops once the lyrics' address has come: the view hears of the failed download
        MusicStandIn.start();
        PreMusicLrc dropped = new PreMusicLrc(activity);
        assertEquals(Integer.valueOf(-200), call(dropped, ModMusicLrc.ViewMusicLrc.class, () -> {
            dropped.callMusicLrc("1", "104");
            LockSupport.parkNanos(1_000_000_000L);
            System.setProperty(SendRequest.HOST, "http://127.0.0.1:1");
        }).error);
    }
}
