/*
 * Checks that the intent built by ActWeb.actionStart, when used to create ActWeb, makes its
 * WebView load the given URL. Robolectric's shadow WebView records the last URL passed to it,
 * which the test reads back.
 */
package com.beltebex.kuyqitv.custom.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.beltebex.kuyqitv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An exclusive item's web page opens in ActWeb. */
@RunWith(RobolectricTestRunner.class)
public class ActWebTest {

    @Test
    public void loadsTheGivenUrl() {
        // A plain Activity is the caller, so only the intent from actionStart is exercised.
        Activity from = Robolectric.setupActivity(Activity.class);
        ActWeb.actionStart(from, "http://127.0.0.1:1/stub/web/7.html");
        Intent intent = shadowOf(from).getNextStartedActivity();

        ActWeb web = Robolectric.buildActivity(ActWeb.class, intent).setup().get();

        WebView webView = (WebView) web.findViewById(R.id.id_web_view);
        assertEquals("http://127.0.0.1:1/stub/web/7.html", shadowOf(webView).getLastLoadedUrl());
    }
}
