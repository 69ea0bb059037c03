/*
 * Focusable text button for TV screens. It takes focus in touch and key modes, and on every focus
 * change it runs the shared zoom of OnTvFocusChangeListener and switches its text between
 * colorPrimary and white.
 */
package com.beltebex.kuyqitv.custom.widget.focusview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;
import com.beltebex.kuyqitv.custom.listener.OnTvFocusChangeListener;

/**
 * 可获得焦点的文字按钮：获得焦点时放大并变为主题色，失去焦点时还原为白色
 */
public class FocusTextView extends TextView {

    private final OnTvFocusChangeListener mFocusEffect = new OnTvFocusChangeListener();

    public FocusTextView(Context context) {
        // Delegates with no attributes, so the same setup runs on both paths.
        this(context, null);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Set in code, so a textColor given in XML is replaced.
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // super runs first so the base focus handling is done before the effect.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mFocusEffect.onFocusChange(this, focused);
        setTextColor(focused ? getResources().getColor(R.color.colorPrimary) : Color.WHITE);
    }
}
