/*
 * Starts, pauses and resumes a game package download through the shared DownloadTaskManager.
 * downloadAPK and restartDownload first check the network state: with no network they show a
 * toast, on mobile data they ask for confirmation, and in the remaining handled state they go
 * ahead at once. Every path rebuilds a DownloadTask from the GameBean's id and URL and registers a
 * fresh DownloadAdapterListener. That listener passes finish and pause events to the bean's own
 * listeners and writes progress into the bean.
 */
package com.beltebex.sdk.api.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.beltebex.download.DownloadListener;
import com.beltebex.download.DownloadTask;
import com.beltebex.download.DownloadTaskManager;
import com.beltebex.sdk.R;
import com.beltebex.sdk.api.base.BaseActivity;
import com.beltebex.sdk.api.base.Config;
import com.beltebex.sdk.api.ievent.OnPermissionsListener;
import com.beltebex.sdk.api.javabean.GameBean;

import java.io.File;
import java.util.List;

public class UtilDownload {

    public void downloadAPK(final Context mContext, final GameBean gameBean) {

        Log.i("Download", "downloadAPK");
        // Only -1, 0 and 1 are handled; any other state falls through the switch and nothing
        // happens.
        int netState = UtilNetwork.getNetWorkState(mContext);
        switch (netState) {
            case -1:
                //无网络链接
                UtilToast.showToast(mContext, mContext.getResources().getString(R.string.str_download_network_none));
                break;

            case 0:
                //提示用户使用移动数据下载安装包
                int title = R.string.str_download_network_mobile;
                int btnSure = R.string.dialog_pay_surebtn;
                int btnCancel = R.string.str_btn_cancel;
                AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title)
                        .setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(btnSure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The download begins only if the user confirms; cancelling just
                                // closes the dialog.
                                startDownload(mContext, gameBean);
                                dialogInterface.dismiss();
                            }
                        }).create();
                dialog.show();
                break;

            case 1:
                startDownload(mContext, gameBean);
                break;
        }

    }

    /**
     * Asks for external storage read and write permission before anything is written into the
     * public Downloads folder; the task is built and started only in onGranted.
     */
    private void startDownload(Context mContext, final GameBean gameBean) {
        BaseActivity.requestRuntimePermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionsListener() {
            @Override
            public void onGranted() {
                Log.i("Download", "onGranted");
                //权限通过,开始下载
                UtilLog.print(gameBean.getUrl());
                // The file name is the text after the last '/', so a URL ending in
                // "/files/game.apk" gives "game.apk"; a URL with no '/' gives the whole string,
                // because lastIndexOf returns -1 and substring starts at 0.
                String fileName = gameBean.getUrl().substring(gameBean.getUrl().lastIndexOf('/') + 1);
                // The parent of Downloads/fileName is the Downloads directory itself, because
                // fileName holds no '/'; the task gets the folder and the name as separate values.
                String filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).getParentFile().getPath();
                // The bean id must be a decimal integer string, or parseInt throws
                // NumberFormatException; the file name is passed for both name arguments.
                DownloadTask downloadTask = new DownloadTask(Integer.parseInt(gameBean.getId()), gameBean.getUrl(), filepath, fileName, fileName, null);
                DownloadTaskManager.getInstance(mContext).registerListener(downloadTask, new DownloadAdapterListener(gameBean));
                DownloadTaskManager.getInstance(mContext).startDownload(downloadTask);
            }

            @Override
            public void onDenied(Context context, List<String> deniedPermissions) {
                Log.i("Download", "onDenied");
                // Only the exact code "zh" picks the Chinese denial text; any other value, null
                // included, gets the other string.
                if ("zh".equals(Config.language)) {
                    UtilToast.showToast(mContext, mContext.getResources().getString(R.string.str_permission_denied_zh));
                } else {
                    UtilToast.showToast(mContext, mContext.getResources().getString(R.string.str_permission_denied_ar));
                }
            }
        });
    }

    /**
     * Rebuilds a task with the same id, URL, folder and name as startDownload and asks the manager
     * to pause it; no network or permission check runs here.
     */
    public void pauseDownload(Context mContext, final GameBean gameBean) {
        String fileName = gameBean.getUrl().substring(gameBean.getUrl().lastIndexOf('/') + 1);
        String filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).getParentFile().getPath();
        DownloadTask downloadTask = new DownloadTask(Integer.parseInt(gameBean.getId()), gameBean.getUrl(), filepath, fileName, fileName, null);
        DownloadTaskManager.getInstance(mContext).registerListener(downloadTask, new DownloadAdapterListener(gameBean));
        DownloadTaskManager.getInstance(mContext).pauseDownload(downloadTask);
    }

    /**
     * Resumes a download with the same network branching as downloadAPK, but calls
     * continueDownload directly without going through the permission request.
     */
    public void restartDownload(final Context mContext, final GameBean gameBean) {
        int netState = UtilNetwork.getNetWorkState(mContext);
        switch (netState) {
            case -1:
                //无网络链接
                UtilToast.showToast(mContext, mContext.getResources().getString(R.string.str_download_network_none));
                break;

            case 0:
                //提示用户使用移动数据下载安装包
                int title = R.string.str_download_network_mobile;
                int btnSure = R.string.dialog_pay_surebtn;
                int btnCancel = R.string.str_btn_cancel;
                AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle(title)
                        .setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(btnSure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String fileName = gameBean.getUrl().substring(gameBean.getUrl().lastIndexOf('/') + 1);
                                String filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).getParentFile().getPath();
                                DownloadTask downloadTask = new DownloadTask(Integer.parseInt(gameBean.getId()), gameBean.getUrl(), filepath, fileName, fileName, null);
                                DownloadTaskManager.getInstance(mContext).registerListener(downloadTask, new DownloadAdapterListener(gameBean));
                                DownloadTaskManager.getInstance(mContext).continueDownload(downloadTask);
                                dialogInterface.dismiss();
                            }
                        }).create();
                dialog.show();
                break;

            case 1:
                // Builds the task the same way as startDownload, so keep the two in step if the
                // file location or id handling changes.
                String fileName = gameBean.getUrl().substring(gameBean.getUrl().lastIndexOf('/') + 1);
                String filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).getParentFile().getPath();
                DownloadTask downloadTask = new DownloadTask(Integer.parseInt(gameBean.getId()), gameBean.getUrl(), filepath, fileName, fileName, null);
                DownloadTaskManager.getInstance(mContext).registerListener(downloadTask, new DownloadAdapterListener(gameBean));
                DownloadTaskManager.getInstance(mContext).continueDownload(downloadTask);
                break;
        }
    }

    /**
     * Passes the download library's callbacks on to every listener in the list held by one
     * GameBean.
     */
    private class DownloadAdapterListener implements DownloadListener {

        private GameBean gameBean;

        public DownloadAdapterListener(GameBean gameBean) {
            this.gameBean = gameBean;
        }

        @Override
        public void onDownloadFinish(String filepath) {
            // Each listener on the bean receives the finished file path, in list order.
            for (GameBean.DownloadListener d : gameBean.getDownloadListenerList()) {
                d.onFinish(filepath);
            }
        }

        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadPause(boolean b) {
            // The boolean passed with the pause event is ignored; every bean listener gets a plain
            // onPause.
            for (GameBean.DownloadListener d : gameBean.getDownloadListenerList()) {
                d.onPause();
            }
        }

        @Override
        public void onDownloadStop() {

        }

        @Override
        public void onDownloadFail() {

        }


        @Override
        public void onDownloadProgress(int finishedSize, int totalSize, int speed) {
            // Stores progress as a fraction from 0 to 1, so 50 of 200 gives 0.25. The float cast
            // avoids integer division, which would give 0 until completion; a totalSize of 0 gives
            // NaN or Infinity rather than an exception.
            gameBean.setPercent((float) finishedSize / totalSize);
        }
    }
}
