/*
 * Plays the focus zoom on any view it is set on: on focus it scales the view up about its centre,
 * and on blur it drops the animation.
 */
package com.beltebex.kuyqitv.custom.listener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 焦点放大效果：获得焦点时放大到110%，失去焦点时还原
 */
public class OnTvFocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Keeps the enlarged size after the 500 ms animation ends.
            scaleAnimation.setFillAfter(true);
            scaleAnimation.setDuration(500);
            // The overshoot makes the view grow briefly past 110% before settling.
            scaleAnimation.setInterpolator(new OvershootInterpolator());
            view.startAnimation(scaleAnimation);
        } else {
            // Clearing drops the kept scale at once, so the view returns to normal size without an
            // animation.
            view.clearAnimation();
        }
    }
}
