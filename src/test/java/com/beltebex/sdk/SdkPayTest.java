/*
 * Drives the SDK's pay dialog end to end: choose() opens a UserPayDialog for one fixed order and
 * clicks a pay way, pay() returns the screen that click started, and runPayPage() does what the
 * pay page's own script would. Results reach the tests in two ways: through payListener, as lines
 * of the events list read in order with next(), and through the message dialog, whose dialogText
 * the tests compare with the payno string. The server's pay state (server.pay.paid) and the
 * answers registered on it decide which result comes back.
 */
package com.beltebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltebex.sdk.api.javabean.JohnsonSDKPayConfig;
import com.beltebex.sdk.api.wxapi.WXPayEntryActivity;
import com.beltebex.sdk.mvp.model.OnPayListener;
import com.beltebex.sdk.mvp.view.UserPayDialog;
import com.beltebex.sdk.mvp.view.WebPayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pay dialog: the stand-in takes no money, so the web pay tells the game payError, unless a test
 * pays; WeChat's result screen says not paid.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkPayTest extends SdkTestBase {

    /**
     * Started screens are read from the application's shadow.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    private final OnPayListener payListener = new OnPayListener() {
        @Override
        public void paySuccess(JSONObject data) {
            // data's "oid" is the order id given to the dialog, so a paid order shows as "paid
            // order-42".
            events.add("paid " + data.optString("oid"));
        }

        @Override
        public void payError(String message) {
            events.add("not paid " + message);
        }

        @Override
        public void payNetworkError() {
            events.add("network");
        }

        // Records nothing, so this callback never appears in events.
        @Override
        public void payWXDialogFinsh() {
        }
    };

    private void choose(int way) {
        // The order is the same in every test; only the clicked way differs.
        UserPayDialog dialog = new UserPayDialog(host, new JohnsonSDKPayConfig("1", "role-7", "6.00", "order-42", "", "0",
                "http://game.example/notify"), payListener);
        dialog.show();
        // click() also idles the main looper, so the work the button posted has run when choose
        // returns.
        click(dialog, way);
    }

    private Intent pay(int way) throws InterruptedException {
        choose(way);
        // The pay screen may start only after a server answer, so the looper is idled until an
        // intent is queued.
        await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Does what a browser does: starts the pay page, whose script hands its result to window.android. */
    private void runPayPage(WebPayActivity screen) throws Exception {
        // The WebView is the first child of the content frame.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/api/sdkv3/pay?"));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // The page declares its result as "var pay = {...};" on one line; "." matches no line
        // break and the greedy group ends at that line's last ';', so group 1 is the JSON literal.
        Matcher call = Pattern.compile("var pay = (.*);").matcher(html);
        assertTrue(html, call.find());
        JSONObject pay = new JSONObject(call.group(1));
        // onPageStarted runs first, as a browser would call it before the page's script runs; then
        // the four fields go to the object the activity registered as "android", with result
        // passed as a JSON string.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        ((WebPayActivity.JavaScriptObject) shadowOf(page).getJavascriptInterface("android"))
                .callback_pay(pay.getString("app_id"), pay.getJSONObject("result").toString(), pay.getString("time"), pay.getString("sign"));
    }

    @Test
    public void webPayIsNotPaidUnlessTheTestPays() throws Exception {
        // The id_pay_zhifubao way opens the web pay; with nothing paid, the listener gets payError
        // with the page's message.
        WebPayActivity screen = Robolectric.buildActivity(WebPayActivity.class, pay(R.id.id_pay_zhifubao)).setup().get();
        runPayPage(screen);
        assertEquals("not paid 未支付", next());
        // Idling lets the message dialog posted after the error show before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialogText);
        assertEquals(host.getString(R.string.payno), text.getText().toString());

        // From here on, the server reports the order as paid, so the next pay, through
        // id_pay_yinglian, ends in paySuccess; next() has already taken the earlier event.
        server.pay.paid = true;
        screen = Robolectric.buildActivity(WebPayActivity.class, pay(R.id.id_pay_yinglian)).setup().get();
        runPayPage(screen);
        assertEquals("paid order-42", next());
    }

    @Test
    public void aFailedImageLeavesThePayPage() {
        // Only the pay_url extra is set, so this screen opens without choose().
        WebPayActivity screen = Robolectric.buildActivity(WebPayActivity.class, new Intent().putExtra("pay_url", server.url() + "/pay")).setup().get();
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Every method of the proxy request answers false, so isForMainFrame() is false and the
        // error counts as one of a sub-resource such as an image; a method with another return
        // type would throw. The error argument is null, so the client must not read it, and the
        // page must not be cleared.
        shadowOf(page).getWebViewClient().onReceivedError(page, (WebResourceRequest) Proxy.newProxyInstance(
                WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false), null);
        assertFalse(shadowOf(page).wasClearViewCalled());
    }

    @Test
    public void weChatPayIsNotPaid() throws Exception {
        // The id_pay_weichat way must start WXPayEntryActivity, which is then built with that same
        // intent.
        Intent answer = pay(R.id.id_pay_weichat);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // With no error code added, the screen shows payno and the listener is never called.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialogText);
        assertEquals(host.getString(R.string.payno), text.getText().toString());
        assertTrue(events.isEmpty());
        // another failure code (-3, sending failed) is answered the same way, not with an empty screen
        int shown = ShadowDialog.getShownDialogs().size();
        answer.putExtra("_wxapi_baseresp_errcode", -3);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        text = ShadowDialog.getLatestDialog().findViewById(R.id.dialogText);
        assertEquals(host.getString(R.string.payno), text.getText().toString());

        // an error answer without its message: the paying dialog closes, the network error shows
        server.register("/api/sdkv3/pay", r -> "{\"retcode\":-1}");
        // With that answer registered for /api/sdkv3/pay, the dialog's request gets retcode -1
        // without a message; the dialog that choose() showed must close, and the network-error
        // toast must appear.
        choose(R.id.id_pay_weichat);
        Dialog paying = ShadowDialog.getLatestDialog();
        // The dismissal follows the server's answer, so the looper is idled until it happens.
        await(() -> !paying.isShowing());
        assertFalse(paying.isShowing());
        assertEquals(host.getString(R.string.srt_network_err), ShadowToast.getTextOfLatestToast());
    }
}
