/*
 * The current GameButton state decides what a click does, and a progress value from 0 to 100
 * paints a half-transparent green bar from the left edge behind the text. A click calls the
 * matching OnDownLoadClickListener method. Only a click in the download state changes the state
 * itself, to downloading, before the listener runs. Callers move the other states and the progress
 * with setState and setProgress, and both redraw the button.
 */
package com.beltebex.sdk.api.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * 功能：带进度的下载按钮. It has GameButton's states and click listener, and fills the part of
 * its width that is downloaded behind its text.
 */
public class DownloadProgressButton extends AppCompatButton {

    /**
     * Starts in the download state, so the first click with a listener set begins a download.
     */
    private int state = GameButton.STATE_DOWNLOAD;

    /** 0 to 100. */
    private float progress;

    private GameButton.OnDownLoadClickListener onDownLoadClickListener;

    private final Paint progressPaint = new Paint();

    public DownloadProgressButton(Context context) {
        super(context);
        init();
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Alpha 0x80 makes the bar half transparent, so the background shows through the filled
        // part.
        progressPaint.setColor(Color.argb(0x80, 0x43, 0xA0, 0x47));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing and the state stays as it is, even in
                // the download state.
                if (onDownLoadClickListener == null) {
                    return;
                }
                // A state value not listed here makes a click do nothing.
                switch (state) {
                    case GameButton.STATE_START:
                        onDownLoadClickListener.clickStart();
                        break;
                    case GameButton.STATE_DOWNLOAD:
                        // Set before the listener is called, so the listener already sees
                        // STATE_DOWNLOADING and a second click pauses instead of starting the
                        // download again.
                        setState(GameButton.STATE_DOWNLOADING);
                        onDownLoadClickListener.clickDownload();
                        break;
                    case GameButton.STATE_DOWNLOADING:
                        onDownLoadClickListener.clickPause();
                        break;
                    case GameButton.STATE_PAUSE:
                        onDownLoadClickListener.clickResume();
                        break;
                    case GameButton.STATE_INSTALL:
                        onDownLoadClickListener.clickFinish();
                        break;
                }
            }
        });
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public CharSequence getCurrentText() {
        return getText();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public GameButton.OnDownLoadClickListener getOnDownLoadClickListener() {
        return onDownLoadClickListener;
    }

    public void setOnDownLoadClickListener(GameButton.OnDownLoadClickListener onDownLoadClickListener) {
        this.onDownLoadClickListener = onDownLoadClickListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar width scales with progress: at 40 on a 250 px button it covers 0 to 100 px.
        // Progress of 0 or less draws nothing. The bar is drawn before super.onDraw, so the text
        // lands on top of it.
        if (progress > 0) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
