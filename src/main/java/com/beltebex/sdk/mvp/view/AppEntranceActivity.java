/*
 * Shows a four-column grid of games fetched through the presenter, lets the user switch the
 * listing between Chinese and Arabic, and asks for confirmation before exiting the whole app. The
 * base activity's init hooks find the views and restore the language, start the first fetch, and
 * build the game list and adapter. onAppEntranceSuccess refills that list, and a package
 * add/remove receiver re-marks which games are installed. Config.language is the shared language
 * state read by the title image, every fetch and the exit dialog.
 */
package com.beltebex.sdk.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.beltebex.download.DownloadDBHelper;
import com.beltebex.download.DownloadTask;
import com.beltebex.download.DownloadTaskManager;
import com.beltebex.sdk.JohnsonApp;
import com.beltebex.sdk.R;
import com.beltebex.sdk.api.adapter.AppEntranceAdapter;
import com.beltebex.sdk.api.base.BaseActivity;
import com.beltebex.sdk.api.base.Config;
import com.beltebex.sdk.api.javabean.GameBean;
import com.beltebex.sdk.api.javabean.JohnsonSDKConfig;
import com.beltebex.sdk.api.receiver.APKInstallReceiver;
import com.beltebex.sdk.api.util.JohnsonSDK;
import com.beltebex.sdk.api.util.UtilLog;
import com.beltebex.sdk.api.util.UtilOpenApp;
import com.beltebex.sdk.mvp.iview.IViewAppEntrance;
import com.beltebex.sdk.mvp.presenter.PreAppEntrance;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AppEntranceActivity extends BaseActivity implements IViewAppEntrance {
    private RecyclerView mRecyclerView = null;
    private ImageButton mBtnBack = null;
    private LinearLayout mLanguageRadioGroup = null;
    private ImageView mImageViewBg = null;
    private CheckBox mLanguageAr = null;
    private CheckBox mLanguageZh = null;
    private AppEntranceAdapter appEntranceAdapter = null;

    private ImageView mTitle = null;

    private PreAppEntrance preAppEntrance;

    /**
     * This is the list instance handed to the adapter in initView; it is cleared and refilled,
     * never reassigned, so the adapter keeps working on the same object.
     */
    private List<GameBean> gameBeanList;

    private APKInstallReceiver apkInstallReceiver;

    /**
     * Opens this screen from another activity with a fade in/out; finish applies the same
     * animation pair when closing.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, AppEntranceActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library put its configured fonts into
        // views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void initData() {
        getWindow().getAttributes().windowAnimations = R.style.OpenActivityAnimation;

        // APK安装广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        apkInstallReceiver = new APKInstallReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(apkInstallReceiver, intentFilter);

        apkInstallReceiver.setOnApkInstalledListener(new APKInstallReceiver.OnApkInstalledListener() {
            @Override
            public void onApkInstalled(String packageName) {
                UtilOpenApp utilOpenApp = new UtilOpenApp();
                // Every game's install flag is re-checked, not only the reported package, before
                // the grid is redrawn; gameBeanList and appEntranceAdapter must already exist from
                // initView when a broadcast arrives.
                for (int i = 0; i < gameBeanList.size(); i++) {
                    gameBeanList.get(i).setInstalled(utilOpenApp.isPkgInstalled(AppEntranceActivity.this, gameBeanList.get(i).getAppPackage()));
                }
                appEntranceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(apkInstallReceiver);
    }

    @Override
    protected void initFoundView() {
        setContentView(R.layout.activity_app_entrance);
        mRecyclerView = findViewById(R.id.id_recycler_view);
        mBtnBack = findViewById(R.id.id_back);
        mImageViewBg = findViewById(R.id.id_bg);
        mLanguageRadioGroup = findViewById(R.id.id_ll_switch_language);
        mTitle = findViewById(R.id.id_title);
        mLanguageAr = findViewById(R.id.id_ar);
        mLanguageZh = findViewById(R.id.id_zh);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The boxes are set before their listeners are attached below, so restoring the saved
        // language here starts no extra fetch.
        Config.language = JohnsonSDKConfig.getLanguage();
        if ("zh".equals(Config.language)) {
            mTitle.setImageResource(R.drawable.ic_game_directory_text);
            mLanguageZh.setChecked(true);
            mLanguageAr.setChecked(false);
        }else{
            mTitle.setImageResource(R.drawable.ic_game_directory_text_ar);
            mLanguageAr.setChecked(true);
            mLanguageZh.setChecked(false);
        }

        // Flipping the Zh box to the opposite state fires the Zh listener too. For example,
        // checking Ar sets Zh to false; the Zh listener stores "ar" and fetches; its own
        // setChecked on Ar then changes nothing, so no loop follows; and this listener fetches
        // once more.
        mLanguageAr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLanguageZh.setChecked(!isChecked);
                if (!isChecked) {
                    Config.language = "zh";
                    mTitle.setImageResource(R.drawable.ic_game_directory_text);
                } else {
                    Config.language = "ar";
                    mTitle.setImageResource(R.drawable.ic_game_directory_text_ar);
                }
                preAppEntrance.pGetApps(Config.language);
            }
        });

        // Only this listener saves the choice through JohnsonSDK.saveLanguage. A change on either
        // box reaches it, because the Ar listener always flips this box.
        mLanguageZh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLanguageAr.setChecked(!isChecked);
                if (isChecked) {
                    Config.language = "zh";
                    JohnsonSDK.saveLanguage(AppEntranceActivity.this, "zh");
                    mTitle.setImageResource(R.drawable.ic_game_directory_text);
                } else {
                    Config.language = "ar";
                    JohnsonSDK.saveLanguage(AppEntranceActivity.this, "ar");
                    mTitle.setImageResource(R.drawable.ic_game_directory_text_ar);
                }
                preAppEntrance.pGetApps(Config.language);
            }
        });


    }

    @Override
    protected void initEvent() {
        // The presenter answers through this activity's IViewAppEntrance methods; the first fetch
        // uses the Config.language value read from JohnsonSDKConfig.
        preAppEntrance = new PreAppEntrance(this, this);
        preAppEntrance.pGetApps(Config.language);
    }

    @Override
    protected void initView() {
        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/ALKATIPTorTom.TTF");
        mLanguageAr.setTypeface(mTypeface);
        mLanguageZh.setTypeface(mTypeface);

        // Four columns that scroll vertically.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        gameBeanList = new ArrayList<>();
        appEntranceAdapter = new AppEntranceAdapter(this, gameBeanList);
        mRecyclerView.setAdapter(appEntranceAdapter);
        // Launch events from the grid go to the SDK-wide listener held in
        // JohnsonSDK.onAppStartListening.
        appEntranceAdapter.setOnAppStartListening(JohnsonSDK.onAppStartListening);

        // The local background stays until a fetch supplies a .jpg or .png address.
        Glide.with(AppEntranceActivity.this).load(R.drawable.bg).into(mImageViewBg);
    }

    @Override
    public void onAppEntranceSuccess(String bg, List<GameBean> gameBeanList) {
        // Only a bg containing .jpg or .png replaces the image; any other value keeps the current
        // background.
        if (bg.contains(".jpg") || bg.contains(".png")) {
            Glide.with(AppEntranceActivity.this).load(bg).into(mImageViewBg);
        }

        // The parameter shadows the field: this.gameBeanList is the adapter's list and is refilled
        // in place from the incoming one.
        this.gameBeanList.clear();
        UtilOpenApp utilOpenApp = new UtilOpenApp();
        DownloadDBHelper downloadDBHelper = new DownloadDBHelper(AppEntranceActivity.this);
        for (int i = 0; i < gameBeanList.size(); i++) {
            gameBeanList.get(i).setInstalled(utilOpenApp.isPkgInstalled(AppEntranceActivity.this, gameBeanList.get(i).getAppPackage()));
            // Any stored download task for a listed game id is deleted through the task manager,
            // so each successful fetch drops earlier download records for these games.
            DownloadTask downloadTask = downloadDBHelper.queryById(gameBeanList.get(i).getId());
            if (downloadTask != null) {
                DownloadTaskManager.getInstance(AppEntranceActivity.this).deleteDownloadTask(downloadTask);
            }

            UtilLog.print(gameBeanList.get(i).getName() + ",isInstalled:" + gameBeanList.get(i).isInstalled());
        }
        this.gameBeanList.addAll(gameBeanList);
        appEntranceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAppEntranceError(String errMsg) {

    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Both the back button and the system back key lead here. It shows a confirm dialog whose
     * texts follow Config.language; cancel only dismisses it, and confirm exits through
     * JohnsonApp.
     */
    public void goBack() {
        String message = "", cancel = "", confirm = "";
        if ("zh".equals(Config.language)) {
            message = getString(R.string.str_dialog_goback_zh);
            cancel = getString(R.string.str_btn_cancel_zh);
            confirm = getString(R.string.dialog_pay_surebtn_zh);
        } else {
            message = getString(R.string.str_dialog_goback_ar);
            cancel = getString(R.string.str_btn_cancel_ar);
            confirm = getString(R.string.dialog_pay_surebtn_ar);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(AppEntranceActivity.this);
        builder.setMessage(message);
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.dismiss();
            }
        });
        builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                JohnsonApp.getInstance().exitApp();
            }
        });
        builder.show();
    }
}
