/*
 * Wraps a PopupWindow that shows one time string centred over a given view; callers show it,
 * update the text as it changes, and dismiss it.
 */
package com.beltebex.kuyqitv.custom.mvp.view.popupWindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltebex.kuyqitv.R;

public class TimeWindow {
	private TextView vTime;
	private PopupWindow popupWindow;
	private Context context;

	public TimeWindow(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_time, null, false);
		vTime = contentView.findViewById(R.id.id_time);
		// Fixed 300 by 200 pixel size; the false flag keeps the popup unfocusable, so key events
		// keep going to the window underneath.
		popupWindow = new PopupWindow(contentView, 300, 200, false);
	}

	public void show(View parent) {
		// Skipping when already showing lets callers call show on every step without
		// re-positioning the popup.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public void setTime(String time) {
		vTime.setText(time);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
