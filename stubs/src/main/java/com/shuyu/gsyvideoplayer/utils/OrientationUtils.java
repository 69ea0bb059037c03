/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer, 2.x API, not served
 * by any registry): turns the activity to landscape or portrait as the device turns, or on a
 * click.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean landscape;

    /** Starts following the device's turns. */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean turned = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                if (turned != landscape) {
                    setLandscape(turned);
                }
            }
        };
        listener.enable();
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /** Turns to landscape, or back to portrait. */
    public void resolveByClick() {
        setLandscape(!landscape);
    }

    public void releaseListener() {
        listener.disable();
    }

    private void setLandscape(boolean landscape) {
        this.landscape = landscape;
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
