package com.beltebex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.beltebex.sdk.api.javabean.JohnsonSDKPayConfig;
import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.mvp.model.OnLoginListener;
import com.beltebex.sdk.mvp.model.OnPayListener;
import com.beltebex.sdk.mvp.view.UserPayDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import lib.network.https.SendRequest;
import stubs.sdk.SdkServer;

/**
 * What a game does with the SDK: its screen initialises the SDK and opens the login dialog, and
 * its listener prints what it receives. Here the player taps fast play; the SDK's server is the
 * stand-in. Run: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    /** The game's screen. */
    public static class GameActivity extends Activity {
        /**
         * Copy-on-write, so the test's polling loop can read the list while callback lines are
         * added.
         */
        final List<String> received = new CopyOnWriteArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs before callLogin in the same onCreate, so the SDK is initialised before the
            // login dialog opens.
            JohnsonSDK.initJohnsonSDK(getApplication(), "10001", "game-key", "example", "ar");
            JohnsonSDK.callLogin(this, true, new OnLoginListener() {
                @Override
                public void loginSuccess(boolean isFastPlay, String uuid, String language) {
                    print("loginSuccess fastPlay=" + isFastPlay + " uuid=" + uuid + " language=" + language);
                }

                @Override
                public void bindingAccount(boolean isFastPlay, String uuid) {
                    print("bindingAccount uuid=" + uuid);
                }

                @Override
                public void loginError(String msg) {
                    print("loginError " + msg);
                }

                @Override
                public void goBack() {
                    print("goBack");
                }
            });
        }

        /** After sign-in: a sound, the pop-up ad, the news page, the game entrance, a payment. */
        void useSdk() {
            JohnsonSDK.playVoice(this, "click");
            JohnsonSDK.callAD(this);
            JohnsonSDK.callWeb(this);
            JohnsonSDK.openAppEntrance(this);
            new UserPayDialog(this, new JohnsonSDKPayConfig("1", "role-7", "6.00", "order-42", "", "0",
                    "http://game.example/notify"), new OnPayListener() {
                public void paySuccess(JSONObject data) { print("paySuccess " + data); }
                public void payError(String message) { print("payError " + message); }
                public void payNetworkError() { print("payNetworkError"); }
                // Left empty, so this callback prints nothing.
                public void payWXDialogFinsh() { }
            }).show();
        }

        @Override
        protected void onDestroy() {
            // Pairs with playVoice in useSdk and runs before the activity's own teardown.
            JohnsonSDK.releaseVoice();
            super.onDestroy();
        }

        private void print(String line) {
            System.out.println("[game] " + line);
            received.add(line);
        }
    }

    @Test
    public void fastPlay() throws Exception {
        SdkServer server = SdkServer.start(0);
        System.setProperty(SendRequest.HOST, server.url());
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            // The login dialog opened in onCreate is the latest dialog, and tapping its fast-play
            // text starts the guest login.
            ShadowDialog.getLatestDialog().findViewById(R.id.id_text_fastplay).performClick();
            long end = System.currentTimeMillis() + 10_000;
            while (game.received.isEmpty() && System.currentTimeMillis() < end) {
                // The short sleep gives background work time to run, and idling then delivers
                // callbacks posted to the main looper.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            }
            // On failure the message shows every line received.
            assertTrue(game.received.toString(), game.received.get(0).startsWith("loginSuccess fastPlay=true uuid=1"));
            game.useSdk();
        } finally {
            System.clearProperty(SendRequest.HOST);
            server.stop();
        }
    }
}
