package com.beltebex.kuyqitv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beltebex.libmvp.config.KuyqiConstants;
import com.beltebex.libmvp.media.MusicService;
import com.beltebex.libmvp.mvp.presenter.MusicStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test (its name matches none of surefire's default includes): starts the app as a user opens
 * it, from its launcher on a TV-sized screen, with the music server stand-in running and the app
 * pointed at it. It follows each activity the previous one starts, prints the screen that shows
 * and its tiles, and saves a picture of it to target/start.png.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("Music server stand-in at " + MusicStandIn.start());
        Application app = RuntimeEnvironment.getApplication();
        // As binding does on a device: the media browsers reach a running MusicService.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(app.getPackageName());
        intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            System.out.println("Started " + activity.getClass().getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : ""));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Glide decodes and the requests run on other threads.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Showing " + activity.getClass().getName() + ", language " + KuyqiConstants.USER_LANGUAGE
                + ", app " + app.getClass().getSimpleName());
        printTiles(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        root.draw(canvas);
        File out = new File("target/start.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot " + out.getAbsolutePath() + " " + root.getWidth() + "x" + root.getHeight());
    }

    /** Prints each focusable image (the tiles and buttons): id, size, whether it shows an image. */
    private static void printTiles(View v) {
        if (v instanceof ImageView && v.isFocusable() && v.getId() != View.NO_ID) {
            System.out.println("  " + v.getResources().getResourceEntryName(v.getId()) + " " + v.getWidth() + "x"
                    + v.getHeight() + (((ImageView) v).getDrawable() != null ? " image" : " no image"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTiles(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
