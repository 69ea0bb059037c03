/*
 * Shows game entries in a RecyclerView as a cover image plus a GameButton, each cell sized to half
 * the parent's height and a quarter of its width. Position 3 is a fixed start entry that calls
 * OnAppStartListening. Every other position takes its button state from the DownloadTask stored in
 * DownloadDBHelper and from the game's status and installed flags. It then attaches a
 * DownloadListener to the GameBean to update the cell, and it wires button clicks to UtilDownload,
 * the installer and UtilOpenApp. Each holder remembers the game it shows, so listeners left over
 * from a recycled holder leave its views alone.
 */
package com.beltebex.sdk.api.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beltebex.download.DownloadDBHelper;
import com.beltebex.download.DownloadState;
import com.beltebex.download.DownloadTask;
import com.beltebex.sdk.R;
import com.beltebex.sdk.api.base.BaseActivity;
import com.beltebex.sdk.api.base.Config;
import com.beltebex.sdk.api.ievent.OnAppStartListening;
import com.beltebex.sdk.api.javabean.GameBean;
import com.beltebex.sdk.api.util.UtilDownload;
import com.beltebex.sdk.api.util.UtilLog;
import com.beltebex.sdk.api.util.UtilOpenApp;
import com.beltebex.sdk.api.util.UtilStartInstall;
import com.beltebex.sdk.api.widget.GameButton;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class AppEntranceAdapter extends RecyclerView.Adapter<AppEntranceAdapter.AppEntranceHolder> {

    private BaseActivity mContext;

    private List<GameBean> gameBeanList;

    private UtilOpenApp utilOpenApp;

    private UtilDownload utilDownload;

    private DownloadDBHelper downloadDBHelper;

    /**
     * This listener is optional and is used only by the position-3 entry.
     */
    private OnAppStartListening onAppStartListening;

    public AppEntranceAdapter(BaseActivity context, List<GameBean> mGameBeanList) {
        mContext = context;
        gameBeanList = mGameBeanList;
        utilOpenApp = new UtilOpenApp();
        utilDownload = new UtilDownload();
        downloadDBHelper = new DownloadDBHelper(mContext);
    }

    public OnAppStartListening getOnAppStartListening() {
        return onAppStartListening;
    }

    public void setOnAppStartListening(OnAppStartListening onAppStartListening) {
        this.onAppStartListening = onAppStartListening;
    }

    @Override
    public AppEntranceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_entrance, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The parent's size is read when the view is created, so a parent 600 high and 1200 wide
        // gives cells 300 by 300. A parent that has not been laid out yet gives cells of size
        // zero.
        layoutParams.height = parent.getHeight() / 2;
        layoutParams.width = parent.getWidth() / 4;
        view.setLayoutParams(layoutParams);
        return new AppEntranceHolder(view);
    }

    @Override
    public void onBindViewHolder(AppEntranceHolder holder, int position) {
        // The position is passed along because position 3 is handled differently from all other
        // items.
        holder.setData(position, gameBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return gameBeanList.size();
    }


    class AppEntranceHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private GameButton gameButton;
        private TextView mDownloadPercent;
        // The game this holder shows now; a listener of an earlier game leaves the views alone.
        private GameBean mGameBean;

        private AppEntranceHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.id_cover);
            gameButton = itemView.findViewById(R.id.id_progress);
            mDownloadPercent = itemView.findViewById(R.id.id_download_percent);

        }

        private void setData(int position, final GameBean gameBean) {
            mGameBean = gameBean;
            Glide.with(mContext).load(gameBean.getCover()).into(cover);
            gameButton.switchLanguage(Config.language);
            // Position 3 always shows the start state with its own background, whatever game sits
            // there, and skips all download handling.
            if (position == 3) {
                gameButton.setState(GameButton.STATE_START);
                gameButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onAppStartListening != null) {
                            onAppStartListening.onStartApp();
                        }
                    }
                });
                gameButton.setBackgroundResource(R.drawable.locate_game);
            } else {

                gameButton.setState(GameButton.STATE_DOWNLOAD);

                // Only a zero percent clears the text here. Progress callbacks fill it in later.
                if(gameBean.getPercent() == 0){
                    mDownloadPercent.setText("");
                }

                // A one-element array lets the anonymous listener and click handler below share
                // and change this flag after setData returns.
                final boolean[] canInstall = {false};

                // A null record means the game was never queued, so the button stays in the
                // download state.
                DownloadTask downloadTask = downloadDBHelper.queryById(gameBean.getId());

                if (downloadTask != null) {

                    if (downloadTask.getDownloadState() == DownloadState.PAUSE) {
                        // 暂停
                        gameButton.setState(GameButton.STATE_PAUSE);
                    } else if (downloadTask.getDownloadState() == DownloadState.FINISHED) {
                        // 已经下载完成

                        String filePath = downloadTask.getFilePath() + "/" + downloadTask.getFileName();
                        Log.i("filePath", filePath);

                        File file = new File(filePath);

                        // Install is offered only when the downloaded file is still on disk and
                        // the game is not installed yet.
                        if (file.exists() && !gameBean.isInstalled()) {
                            canInstall[0] = true;
                            gameButton.setState(GameButton.STATE_INSTALL);
                        }

                    } else {
                        // 没有下载完成,但也不是暂停

                        if (downloadTask.getFinishedSize() > 0) {
                            // 已经开始下载,不是暂停的情况
                            gameButton.setState(GameButton.STATE_PAUSE);
                        }
                    }

                }

                GameBean.DownloadListener downloadListener = Objects.requireNonNull(gameBean).new DownloadListener() {

                    @Override
                    protected void onProgress(final float progress) {

                        // Progress is a fraction, so 0.437 becomes 44 and is shown as "44%".
                        int tempPercent = Math.round(progress * 100);

                        UtilLog.print("" + tempPercent);
                        // If the holder has been rebound to another game, this update belongs to
                        // the old one and is dropped.
                        if (mGameBean != gameBean) {
                            return;
                        }

                        mDownloadPercent.setText(String.valueOf(tempPercent) + "%");
                        gameButton.setState(GameButton.STATE_DOWNLOADING);

                    }

                    @Override
                    public void onPause() {
                        super.onPause();
                        // View changes are posted to the UI thread, because the callback may
                        // arrive on another thread.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mGameBean != gameBean) {
                                    return;
                                }
                                mDownloadPercent.setText("");
                                gameButton.setState(GameButton.STATE_PAUSE);
                            }
                        });
                    }

                    @Override
                    public void onFinish(String filepath) {
                        super.onFinish(filepath);
                        // Setting the flag lets a later finish click restart the installer.
                        canInstall[0] = true;

                        // The installer starts as soon as the download ends, before the button is
                        // switched to install.
                        UtilStartInstall.startInstaller(mContext, filepath);

                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mGameBean != gameBean) {
                                    return;
                                }

                                mDownloadPercent.setText("");
                                gameButton.setState(GameButton.STATE_INSTALL);
                            }
                        });

                    }
                };

                // Earlier listeners are cleared first, so rebinding the same game does not stack
                // listeners. Only the holder bound most recently gets its callbacks.
                gameBean.clearDownloadListener();

                gameBean.addDownloadListener(downloadListener);

                // These checks run after the DB-derived state and override it: status 0 forces
                // waiting, and an installed game shows start.
                if (gameBean.getStatus() == 0) {

                    gameButton.setState(GameButton.STATE_WAITING);

                } else if (gameBean.isInstalled()) {

                    gameButton.setState(GameButton.STATE_START);
                }

                gameButton.setOnDownLoadClickListener(new GameButton.OnDownLoadClickListener() {
                    @Override
                    public void clickDownload() {

                        // The percent text is reset to "0%" before the download begins, ahead of
                        // the first progress callback.
                        mDownloadPercent.setText("0%");

                        utilDownload.downloadAPK(mContext, gameBean);

                    }

                    @Override
                    public void clickPause() {

                    }

                    @Override
                    public void clickResume() {

                        // Resuming goes through restartDownload with the same game.
                        utilDownload.restartDownload(mContext, gameBean);
                    }

                    @Override
                    public void clickFinish() {

                        Log.i("clickFinish", canInstall[0] ? "canInstall" : "can'tInstall");

                        // The flag is true only if the file was found at bind time or onFinish
                        // fired. The path is queried again from the database rather than cached.
                        if (canInstall[0]) {
                            DownloadTask downloadTask = downloadDBHelper.queryById(gameBean.getId());
                            if (downloadTask != null) {
                                String filepath = downloadTask.getFilePath() + "/" + downloadTask.getFileName();
                                UtilStartInstall.startInstaller(mContext, filepath);
                            }
                        }
                    }

                    @Override
                    public void clickStart() {
                        // The game is launched by its package name.
                        utilOpenApp.doStartAppWithPackageName(mContext, gameBean.getAppPackage());
                    }
                });
            }
        }

    }
}
