/*
 * A GSY video player for remote-control use: forward and back nudge the progress bar one step at a
 * time and show the matching time in a TimeWindow popup, and seek then applies that position to
 * the media player. Between the first nudge and seek, the isSeeking flag blocks the player's own
 * progress and buffering updates so they cannot move the bar under the user. The fullscreen button
 * is hidden on every construction path.
 */
package com.beltebex.kuyqitv.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.beltebex.kuyqitv.custom.mvp.view.popupWindow.TimeWindow;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class TvStandardGSYVideoPlayer extends StandardGSYVideoPlayer {
	private TimeWindow timeWindow;
	/**
	 * Set by forward and back and cleared only by seek; while true, player-driven progress and
	 * buffering updates are ignored so they do not overwrite the position being chosen.
	 */
	private boolean isSeeking;

	public TvStandardGSYVideoPlayer(Context context, Boolean fullFlag) {
		super(context, fullFlag);
		init();
	}

	public TvStandardGSYVideoPlayer(Context context) {
		super(context);
		init();
	}

	public TvStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		getFullscreenButton().setVisibility(GONE);
		// One popup is created per player and reused for every step.
		timeWindow = new TimeWindow(getContext());
	}

	@Override
	public void onBufferingUpdate(int percent) {
		if (!isSeeking) {
			super.onBufferingUpdate(percent);
		}
	}

	@Override
	protected void setTextAndProgress(int secProgress) {
		if (!isSeeking) {
			super.setTextAndProgress(secProgress);
		}
	}

	public void forward() {
		isSeeking = true;
		// Progress is treated as a percentage of duration: with a duration of 300000 ms and
		// progress 40, one forward step sets 41 and shows 123000 ms; multiplying before dividing
		// keeps integer division from dropping to 0.
		int progress = mProgressBar.getProgress();
		mProgressBar.setProgress(++progress);
		int timeStamp = getDuration() * progress / 100;
		// When the timestamp is 0, as at progress 0 or with an unknown duration, the bar still
		// moves but the text and popup are not updated.
		if (timeStamp > 0) {
			String time = CommonUtil.stringForTime(timeStamp);
			mCurrentTimeTextView.setText(time);
			timeWindow.show(this);
			timeWindow.setTime(time);
		}
	}

	public void back() {
		isSeeking = true;
		int progress = mProgressBar.getProgress();
		// Stepping back from 0 passes -1 to the progress bar; the computed timestamp is then not
		// positive, so no time is shown.
		mProgressBar.setProgress(--progress);
		int timeStamp = getDuration() * progress / 100;
		if (timeStamp > 0) {
			String time = CommonUtil.stringForTime(timeStamp);
			mCurrentTimeTextView.setText(time);
			timeWindow.show(this);
			timeWindow.setTime(time);
		}
	}

	/**
	 * Seeks the player to the current progress bar position and hides the time popup.
	 */
    public void seek() {
        // The seekbar callbacks fire as for a touch on the seekbar, choosing the fullscreen
        // variant when this player is fullscreen.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (isIfCurrentIsFullscreen()) {
                Debuger.printfLog("onClickSeekbarFullscreen");
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                Debuger.printfLog("onClickSeekbar");
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        // The media player seeks only once playback has started (mHadPlay); otherwise only the
        // flag and popup are reset, and seek errors are logged rather than thrown.
        if (GSYVideoManager.instance().getMediaPlayer() != null && mHadPlay) {
            try {
                int time = mProgressBar.getProgress() * getDuration() / 100;
                GSYVideoManager.instance().getMediaPlayer().seekTo(time);
            } catch (Exception e) {
                Debuger.printfWarning(e.toString());
            }
        }
		// Clearing the flag lets the player's own buffering and progress updates drive the bar
		// again.
		isSeeking = false;
		timeWindow.dismiss();
    }

	@Override
	public void clickStartIcon() {
		super.clickStartIcon();
	}
}
