/*
 * A RadioButton that logs the action of each key event at three points of Android's key handling,
 * dispatchKeyEvent first, then the OnKeyListener, then onKeyDown for presses, while passing every
 * event on to the default behaviour.
 */
package com.beltebex.kuyqitv.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import lib.base.utils.UtilLog;

public class TvRadioButton extends RadioButton {
	public TvRadioButton(Context context) {
		super(context);
		init();
	}

	public TvRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TvRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public TvRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * All four constructors call init so the listener is installed whether the view is created
	 * from code or inflated from XML.
	 */
	private void init() {
		setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				UtilLog.e("event=" + event.getAction());
				// Returning false leaves the event unconsumed, so onKeyDown and the RadioButton's
				// own handling still run.
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		UtilLog.e("event=" + event.getAction());

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		UtilLog.e("event=" + event.getAction());
		return super.dispatchKeyEvent(event);

	}
}
