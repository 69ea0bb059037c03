/*
 * Reads three update values from the starting Intent and shows a DialogUpdate built from them.
 * When that dialog is dismissed, the activity finishes.
 */
package com.beltebex.sdk.mvp.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.beltebex.sdk.api.base.BaseActivity;

public class UpdateActivity extends BaseActivity {

    private int mIsUpdate;
    private int mMust;
    private String mURL;
    private DialogUpdate dialogUpdate = null;
    @Override
    protected void initData() {
        try {

            Intent intent = getIntent();
            // Missing extras default to 0 for both ints and null for the URL.
            mIsUpdate = intent.getIntExtra("mIsUpdate", 0);
            mMust = intent.getIntExtra("mMust", 0);
            mURL = intent.getStringExtra("mURL");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initFoundView() {

    }

    @Override
    protected void initView() {
        // Uses the values read in initData, so initData must run first.
        dialogUpdate = new DialogUpdate(UpdateActivity.this, mIsUpdate, mMust, mURL);
        dialogUpdate.show();
        // The activity closes whenever the dialog goes away, whether through a button or by
        // cancelling.
        dialogUpdate.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UpdateActivity.this.finish();
                    }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogUpdate = null;
    }
}
