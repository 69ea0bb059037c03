/*
 * Stand-in for GSYVideoPlayer's GSYVideoPlayer (com.shuyu.gsyvideoplayer, 2.x API, not served by
 * any registry): a video view on android.media.MediaPlayer (held by GSYVideoManager), drawn on a
 * SurfaceView, with a title, a cover shown until it plays, and a bar of start button, played
 * time, progress bar, length and full-screen button. Its parts take no focus, so D-pad keys reach
 * the activity. It plays straight from the url (no cache, no Wi-Fi prompt) and has no touch
 * gestures, screen rotation of its own or full-screen animation.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.io.IOException;

public class GSYVideoPlayer extends FrameLayout implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {

    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PREPARING = 1;
    protected static final int CURRENT_STATE_PLAYING = 2;
    protected static final int CURRENT_STATE_PAUSE = 5;
    protected static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    protected static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_PERIOD = 300;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    /** Whether the open video has started playing. */
    protected boolean mHadPlay;
    protected boolean mIfCurrentIsFullscreen;
    protected StandardVideoAllCallBack mVideoAllCallBack;

    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected Button mStartButton;
    protected Button mFullscreenButton;
    protected FrameLayout mThumbImageViewLayout;

    private SurfaceHolder surfaceHolder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            setTextAndProgress(0);
            handler.postDelayed(this, PROGRESS_PERIOD);
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(16, 16, 16, 16);
        addView(mTitleTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        mStartButton = button(context, "\u25B6");
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mCurrentTimeTextView = text(context);
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setFocusable(false);
        mProgressBar.setOnSeekBarChangeListener(this);
        mTotalTimeTextView = text(context);
        mFullscreenButton = button(context, "[ ]");
        bar.addView(mStartButton);
        bar.addView(mCurrentTimeTextView);
        bar.addView(mProgressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mTotalTimeTextView);
        bar.addView(mFullscreenButton);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setState(CURRENT_STATE_NORMAL);
    }

    private static Button button(Context context, String word) {
        Button button = new Button(context);
        button.setText(word);
        button.setFocusable(false);
        return button;
    }

    private static TextView text(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(8, 0, 8, 0);
        text.setText(CommonUtil.stringForTime(0));
        return text;
    }

    /**
     * Sets the video to play, stopping the one this view plays.
     *
     * @param cacheWithPlay and cachePath: the stand-in plays straight from the url
     * @return false when the view already plays this url
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        boolean open = isCurrentMediaListener() && mCurrentState != CURRENT_STATE_NORMAL;
        if (open && TextUtils.equals(url, mOriginUrl) && mCurrentState != CURRENT_STATE_ERROR
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            return false;
        }
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        mHadPlay = false;
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Starts the video, pauses it or plays on, as the start button does. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Debuger.printfWarning("no url to play");
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_ERROR:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                GSYVideoManager.instance().getMediaPlayer().pause();
                setState(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                GSYVideoManager.instance().getMediaPlayer().start();
                setState(CURRENT_STATE_PLAYING);
                break;
            default:
                break;
        }
    }

    private void startPlayLogic() {
        mHadPlay = false;
        setState(CURRENT_STATE_PREPARING);
        try {
            GSYVideoManager.instance().prepare(this, mUrl);
            if (surfaceHolder != null) {
                GSYVideoManager.instance().getMediaPlayer().setDisplay(surfaceHolder);
            }
        } catch (IOException | RuntimeException e) {
            Debuger.printfWarning("cannot open " + mUrl + ": " + e);
            onError(0, 0);
        }
    }

    /** Pauses the video if it plays. */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
            GSYVideoManager.instance().getMediaPlayer().pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /** Called by GSYVideoManager when the video is ready: it starts playing. */
    public void onPrepared() {
        GSYVideoManager.instance().getMediaPlayer().start();
        mHadPlay = true;
        setState(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    /** Called by GSYVideoManager when the video played to its end. */
    public void onAutoCompletion() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
    }

    /** Called by GSYVideoManager when the video failed: it is released. */
    public void onError(int what, int extra) {
        Debuger.printfWarning("play error " + what + " " + extra);
        GSYVideoManager.instance().releaseMediaPlayer();
        setState(CURRENT_STATE_ERROR);
    }

    /** Called when the video is taken from this view: back to its first look. */
    public void onCompletion() {
        setState(CURRENT_STATE_NORMAL);
    }

    /** The loaded share of the video, in percent, shown as the bar's second progress. */
    public void onBufferingUpdate(int percent) {
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_PREPARING && percent != 0) {
            setTextAndProgress(percent);
        }
    }

    /** Shows the played time, the length and the progress; secProgress, when not 0, is the loaded percent. */
    protected void setTextAndProgress(int secProgress) {
        int position = getCurrentPositionWhenPlaying();
        int duration = getDuration();
        if (duration > 0) {
            mProgressBar.setProgress((int) (position * 100L / duration));
        }
        if (secProgress > 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        mCurrentTimeTextView.setText(CommonUtil.stringForTime(position));
        mTotalTimeTextView.setText(CommonUtil.stringForTime(duration));
    }

    /** The video's length in milliseconds, 0 until it has played. */
    public int getDuration() {
        return mHadPlay && isCurrentMediaListener() ? GSYVideoManager.instance().getMediaPlayer().getDuration() : 0;
    }

    public int getCurrentPositionWhenPlaying() {
        return mHadPlay && isCurrentMediaListener() ? GSYVideoManager.instance().getMediaPlayer().getCurrentPosition() : 0;
    }

    /** Whether the open video plays for this view. */
    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this && GSYVideoManager.instance().getMediaPlayer() != null;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    /**
     * Lets this view fill the activity's window.
     *
     * @param actionBar whether to hide the action bar
     * @param statusBar whether to hide the status bar
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        if (actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        bringToFront();
        mIfCurrentIsFullscreen = true;
        return this;
    }

    /** Whether to ask before playing over mobile data; the stand-in never asks. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    /** Whether swipes seek and set volume and brightness; the stand-in has no gestures. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** Whether the player turns with the device; the stand-in leaves that to OrientationUtils. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    /** Whether full screen stays landscape; the stand-in does not turn the screen. */
    public void setLockLand(boolean lockLand) {
    }

    /** Whether full screen opens with an animation; the stand-in has none. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    /** Whether full screen shows a lock button; the stand-in has none. */
    public void setNeedLockFull(boolean needLockFull) {
    }

    /** Stops the open video, wherever it plays. */
    public static void releaseAllVideos() {
        GSYVideoPlayer view = GSYVideoManager.instance().listener();
        GSYVideoManager.instance().releaseMediaPlayer();
        if (view != null) {
            view.onCompletion();
        }
    }

    private void setState(int state) {
        mCurrentState = state;
        mStartButton.setText(state == CURRENT_STATE_PLAYING ? "||" : "\u25B6");
        mThumbImageViewLayout.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? INVISIBLE : VISIBLE);
        handler.removeCallbacks(progressTask);
        if (state == CURRENT_STATE_PLAYING) {
            handler.post(progressTask);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /** Seeks to where the user let the progress bar go. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            if (mIfCurrentIsFullscreen) {
                mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, this);
            } else {
                mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, this);
            }
        }
        if (mHadPlay && isCurrentMediaListener()) {
            GSYVideoManager.instance().getMediaPlayer().seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().getMediaPlayer().setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().getMediaPlayer().setDisplay(null);
        }
    }
}
