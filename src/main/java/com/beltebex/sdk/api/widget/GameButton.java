/*
 * Presents a download or launch button as an image on a background, driven by an int state.
 * setState picks the label drawable and background for each state. A click reads the current state
 * and calls the matching method on the registered listener. Label drawables are chosen from a
 * language code: "zh" picks one set and any other value picks the "_ar" set.
 */
package com.beltebex.sdk.api.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;

import com.beltebex.sdk.R;
import com.beltebex.sdk.api.base.Config;
import com.beltebex.sdk.api.util.UtilLog;

/**
 * 功能：游戏 按钮
 */
public class GameButton extends AppCompatImageButton {
    public static final int STATE_START = 1;
    public static final int STATE_DOWNLOAD = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_INSTALL = 5;
    public static final int STATE_WAITING = 6;


    /**
     * The starting state, which matches the images that init() applies.
     */
    private int state = STATE_DOWNLOAD;

    /**
     * Chosen once per instance, from Config.language as it is when the button is created.
     */
    private int TEXT_SRC_START = "zh".equals(Config.language) ? R.drawable.ic_start_text : R.drawable.ic_start_text_ar;
    private int TEXT_SRC_CONTINUE = "zh".equals(Config.language) ? R.drawable.ic_continue_text : R.drawable.ic_continue_text_ar;
    private int TEXT_SRC_DOWNLOAD = "zh".equals(Config.language) ? R.drawable.ic_download_text : R.drawable.ic_download_text_ar;
    private int TEXT_SRC_INSTALL = "zh".equals(Config.language) ? R.drawable.ic_install : R.drawable.ic_install_ar;
    private int TEXT_SRC_WAITING = "zh".equals(Config.language) ? R.drawable.ic_waiting_text : R.drawable.ic_waiting_text_ar;

    private int BUTTON_SRC_BG = R.drawable.bg_start_btn;
    private int BUTTON_SRC_UNABLE_BG = R.drawable.bg_unable_btn;

    private OnDownLoadClickListener onDownLoadClickListener;

    /**
     * Only replaces the stored drawable ids. The image on screen does not change until setState is
     * called again.
     */
    public void switchLanguage(String language) {
        TEXT_SRC_START = "zh".equals(language) ? R.drawable.ic_start_text : R.drawable.ic_start_text_ar;
        TEXT_SRC_CONTINUE = "zh".equals(language) ? R.drawable.ic_continue_text : R.drawable.ic_continue_text_ar;
        TEXT_SRC_DOWNLOAD = "zh".equals(language) ? R.drawable.ic_download_text : R.drawable.ic_download_text_ar;
        TEXT_SRC_INSTALL = "zh".equals(language) ? R.drawable.ic_install : R.drawable.ic_install_ar;
        TEXT_SRC_WAITING = "zh".equals(language) ? R.drawable.ic_waiting_text : R.drawable.ic_waiting_text_ar;
    }

    public GameButton(Context context) {
        super(context);
        init();
    }

    public GameButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Also called by every constructor, so each instance starts in the download look with its
     * click routing attached.
     */
    private void init() {
        setBackgroundResource(BUTTON_SRC_BG);
        setImageResource(TEXT_SRC_DOWNLOAD);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing, and in this case the state is not
                // changed either.
                if (onDownLoadClickListener != null) {
                    switch (getState()) {
                        case STATE_START:
                            onDownLoadClickListener.clickStart();
                            break;
                        case STATE_DOWNLOADING:
                            onDownLoadClickListener.clickPause();
                            break;
                        case STATE_INSTALL:
                            onDownLoadClickListener.clickFinish();
                            break;
                        // Only this case changes the state itself, before notifying the listener,
                        // so the label clears at once. Other states wait for the caller to call
                        // setState. STATE_WAITING and unknown states have no case, so clicks on
                        // them are ignored.
                        case STATE_DOWNLOAD:
                            GameButton.this.setState(STATE_DOWNLOADING);
                            UtilLog.print("onDownLoadClickListener:STATE_DOWNLOAD");
                            onDownLoadClickListener.clickDownload();
                            break;
                        case STATE_PAUSE:
                            onDownLoadClickListener.clickResume();
                            break;
                    }
                }
            }
        });
    }

    public int getState() {
        return state;
    }

    /**
     * Stores the value before drawing, so getState and click routing see it even when it is
     * unknown. Unknown values fall to default and look like STATE_DOWNLOAD.
     */
    public void setState(int state) {
        this.state = state;

        switch (state) {
            case STATE_START:
                setImageResource(TEXT_SRC_START);
                setBackgroundResource(BUTTON_SRC_BG);
                break;
            case STATE_DOWNLOAD:
                setImageResource(TEXT_SRC_DOWNLOAD);
                setBackgroundResource(BUTTON_SRC_BG);
                break;
            case STATE_DOWNLOADING:
                // Resource id 0 clears the image, leaving only the background while downloading.
                setImageResource(0);
                setBackgroundResource(BUTTON_SRC_BG);
                break;
            case STATE_PAUSE:
                setImageResource(TEXT_SRC_CONTINUE);
                setBackgroundResource(BUTTON_SRC_BG);
                break;
            case STATE_INSTALL:
                setImageResource(TEXT_SRC_INSTALL);
                setBackgroundResource(BUTTON_SRC_BG);
                break;
            case STATE_WAITING:
                // Waiting is the only state that uses the disabled background.
                setImageResource(TEXT_SRC_WAITING);
                setBackgroundResource(BUTTON_SRC_UNABLE_BG);
                break;
            default:
                setImageResource(TEXT_SRC_DOWNLOAD);
                setBackgroundResource(BUTTON_SRC_BG);
        }
    }

    public void setOnDownLoadClickListener(OnDownLoadClickListener onDownLoadClickListener) {
        this.onDownLoadClickListener = onDownLoadClickListener;
    }

    /**
     * Callbacks that the click handler picks by state: download, pause while downloading, resume
     * when paused, start, and finish when installing.
     */
    public interface OnDownLoadClickListener {
         void clickDownload();
         void clickPause();
         void clickResume();
         void clickStart();
         void clickFinish();
    }
}
