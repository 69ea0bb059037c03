/*
 * Checks the pages the SDK opens: callWeb starts a WebActivity whose WebView loads a server page,
 * callAD shows a DialogAD with its own WebView, and playVoice sets up the sound manager, whose
 * pool plays a file once it has loaded. Loaded URLs come from the WebView shadows, and title()
 * fetches a URL over HTTP to confirm which server page it names.
 */
package com.beltebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.api.util.UtilSoundPoolManager;
import com.beltebex.sdk.mvp.view.DialogAD;
import com.beltebex.sdk.mvp.view.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** callWeb's page screen and callAD's ad dialog, both on the stand-in's pages; playVoice's sounds. */
@RunWith(RobolectricTestRunner.class)
public class SdkPageTest extends SdkTestBase {

    private static String title(String url) throws Exception {
        // The "\\A" delimiter matches only at the input's start, so next() returns the whole
        // response as one token; 7 is the length of "<title>", and a page lacking either tag makes
        // substring throw.
        try (InputStream in = new URL(url).openStream()) {
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        }
    }

    private String webPage() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is resolved through the package manager, so this holds whether the SDK names
        // WebActivity directly or reaches it through an intent filter.
        assertEquals(WebActivity.class.getName(), host.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content frame, so WebActivity must set it
        // as its content view.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void callWebOpensItsPage() throws Exception {
        JohnsonSDK.callWeb(host);
        String news = webPage();
        // The default page carries a query after "update?", so only the start of its URL is fixed.
        assertTrue(news, news.startsWith(server.url() + "/api/Recommend/update?"));
        assertEquals("news", title(news));

        // With an explicit URL, callWeb loads it unchanged.
        JohnsonSDK.callWeb(host, server.url() + "/pages/update");
        assertEquals(server.url() + "/pages/update", webPage());
    }

    @Test
    public void callADShowsTheAd() throws Exception {
        JohnsonSDK.callAD(host);
        // getLatestDialog gives the dialog shown last, which callAD must have just opened.
        DialogAD dialog = (DialogAD) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String ad = shadowOf((WebView) dialog.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(ad, ad.startsWith(server.url() + "/api/Recommend/app?"));
        assertEquals("ad", title(ad));
        // Clicking the view with id id_sdk_colse must dismiss the dialog.
        dialog.findViewById(R.id.id_sdk_colse).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLoadedSoundIsTheOnePlayed() throws Exception {
        JohnsonSDK.playVoice(host, "click");
        // mSoundPool is private, so reflection reads the pool the singleton holds after playVoice;
        // its shadow then reports what was loaded and played.
        Field field = UtilSoundPoolManager.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(UtilSoundPoolManager.getInstance()));
        UtilSoundPoolManager.getInstance().load("/sdcard/ding.mp3", 1);
        // notifyPathLoaded runs the pool's load-complete listener as Android would after decoding,
        // and the manager must play the file from that callback.
        pool.notifyPathLoaded("/sdcard/ding.mp3", true);
        assertTrue(pool.wasPathPlayed("/sdcard/ding.mp3"));
        JohnsonSDK.releaseVoice();
    }
}
