package com.beltebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.api.widget.GameButton;
import com.beltebex.sdk.mvp.view.AppEntranceActivity;
import com.beltebex.sdk.mvp.view.DialogUpdate;
import com.beltebex.sdk.mvp.view.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

/** The game's update check on login, and the game entrance with its downloads. */
@RunWith(RobolectricTestRunner.class)
public class SdkGameTest extends SdkTestBase {

    /**
     * The shadow records started activities and grants permissions, and both tests read it.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void updateCheckOnLogin() throws Exception {
        JohnsonSDK.callLogin(host, true, loginListener);
        await(() -> server.games.checks == 1);
        // After the single check, ten rounds of a 50 ms sleep and a main-looper idle give any
        // activity start time to appear before none is asserted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("no update, no update screen", app.getNextStartedActivity());

        server.games.setUpdate(1000, true);
        JohnsonSDK.callLogin(host, true, loginListener);
        // Peeking waits without taking the intent off the queue; the next line takes it.
        await(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        UpdateActivity screen = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        DialogUpdate dialog = (DialogUpdate) ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/pages/update?app_id=10001&"));
        // Forced: no close button, back is swallowed, the screen stays.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.id_sdk_colse).getVisibility());
        // The back key goes straight to the dialog, which must still be showing afterwards while
        // its screen keeps running.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void entranceDownloadsAGame() throws Exception {
        // Public folders under the external storage, as on a device (FileProvider's external-path).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Storage permissions and a connected Wi-Fi network are in place before the entrance
        // opens.
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        JohnsonSDK.openAppEntrance(host);
        AppEntranceActivity entrance = Robolectric.buildActivity(AppEntranceActivity.class, app.getNextStartedActivity()).setup().get();
        RecyclerView list = entrance.findViewById(R.id.id_recycler_view);
        // Polls until all five rows are laid out; the adapter must report the same count.
        await(() -> list.getChildCount() == 5);
        assertEquals(5, list.getAdapter().getItemCount());

        GameButton button = list.getChildAt(0).findViewById(R.id.id_progress);
        button.performClick();
        // the row is recycled for the next game while the first one downloads
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(list.getChildAt(0)), 1);
        // The state read after rebinding must be unchanged once the download has finished, so the
        // first game's progress does not reach the reused button.
        int state = button.getState();
        await(() -> app.peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, button.getState());
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is shared as a content URI under the app's provider authority and the "download"
        // path, naming the file in the public Download folder.
        assertEquals("content://com.beltebex.kuyqitv.provider/download/Download/stubs.game.chess.apk", install.getData().toString());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "stubs.game.chess.apk");
        // 96 * 1024 gives 98,304 bytes, the expected size of the saved apk.
        assertEquals(96 * 1024, apk.length());
    }
}
