package com.beltebex.kuyqitv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.widget.ImageView;

import com.beltebex.libmvp.media.MusicService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.security.Permission;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** For screen tests: waiting for the app, reading a QR code as a phone does, a running MusicService. */
public class Screens {

    /** Idles the main looper while requests and decodes run on other threads, until done (20 s at most). */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("not " + what);
    }

    /** Runs what ends the app's process, which here stops at System.exit(0). */
    public static void expectExit(Runnable ending) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ending.run();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** The text of the QR code an image view shows. */
    public static String scan(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the code fills the image, with no quiet zone around it
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /**
     * Starts MusicService where the screens' media browsers reach it, with the stand-in's audio of
     * the given songs known to the player; the reference gets each player the service makes.
     */
    public static ServiceController<MusicService> musicService(Application app, String base,
            final AtomicReference<ShadowMediaPlayer> player, int... songs) {
        for (int id : songs) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/stub/audio/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(shadow));
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /** Whether the player plays the stand-in's audio of the song. */
    public static boolean plays(AtomicReference<ShadowMediaPlayer> player, String base, int song) {
        ShadowMediaPlayer shadow = player.get();
        return shadow != null && shadow.isReallyPlaying()
                && DataSource.toDataSource(base + "/stub/audio/" + song + ".wav").equals(shadow.getDataSource());
    }
}
