/*
 * Shows a modal loading dialog with a circular progress bar and a text line, built from an
 * inflated layout with the loadingDialog style. A tap outside does not close it. After dismiss
 * clears its view fields, the text setters look the views up again, so the same dialog can be
 * shown again.
 */
package com.beltebex.sdk.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beltebex.sdk.R;

/**
 *
 * 功能：加载 对话框
 */

public class LoadingDialog extends Dialog {
    private View loadingDialog = null;
    private ProgressBarCircularIndeterminate progressBarCircularIndeterminate = null;
    private TextView dialogText = null;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; the dialog becomes its parent once setContentView runs.
        loadingDialog = inflater.inflate(R.layout.dialog_progress, null);
        // 对话框不外的任何点击
        setCanceledOnTouchOutside(false);
        setContentView(loadingDialog);
        // Must come after setContentView, because the dialog's findViewById searches the content
        // that was set.
        initView();
    }

    private void initView() {
        dialogText = (TextView) findViewById(R.id.dialogText);
        progressBarCircularIndeterminate = (ProgressBarCircularIndeterminate) findViewById(R.id.progressBarCircularIndeterminate);
        // Applied at each lookup, including after dismiss, so the text stays black.
        dialogText.setTextColor(Color.BLACK);
    }

    public void setLoadingText(String loadingText) {
        if (dialogText == null) {
            initView();
        }
        dialogText.setText(loadingText);
    }

    /**
     * Swaps the spinner for a plain message. Nothing in this class makes the progress bar visible
     * again, so it stays hidden on later shows.
     */
    public void resetLoadingView(String text) {
        if (dialogText == null) {
            initView();
        }
        progressBarCircularIndeterminate.setVisibility(View.INVISIBLE);
        dialogText.setText(text);
    }

    /**
     * After dismiss the view fields are null; setLoadingText and resetLoadingView look the views
     * up again, so the same dialog can be shown again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingDialog != null) {
            loadingDialog = null;
            Log.i("tag", "loadingDialog dismiss执行！！！");
        }
        if (progressBarCircularIndeterminate != null) {
            progressBarCircularIndeterminate = null;
            Log.i("tag", "progressBarCircularIndeterminate dismiss执行！！！");
        }
        if (dialogText != null) {
            dialogText = null;
            Log.i("tag", "dialogText dismiss执行！！！");
        }
        Log.i("tag", "loadingDialog view dismiss执行！");
    }
}
