/*
 * Presenter for song lyrics that keeps a local cache of .lrc files. callMusicLrc asks for storage
 * read permission. If permission is granted and a cached file exists, its text goes straight to
 * the view; otherwise it calls request(13). doInBackground fetches the lyric details using item
 * and audioId. onSuccess takes the download URL from the returned BeanMusicLrc, and downloadLrc
 * then downloads the file into the same cache folder. The download callbacks are posted through a
 * Handler, so the view is told on that Handler's thread. item and audioId are shared by every step
 * and name the cache file.
 */
package com.beltebex.libmvp.mvp.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.beltebex.download.DownloadListener;
import com.beltebex.download.DownloadTask;
import com.beltebex.download.DownloadTaskManager;
import com.beltebex.libmvp.bean.BeanMusicLrc;
import com.beltebex.libmvp.mvp.modules.action.ActionMusicLrc;
import com.beltebex.libmvp.mvp.modules.model.ModMusicLrc;
import com.beltebex.sdk.api.util.UtilFilePath;

import java.io.File;
import java.util.List;

import lib.base.interfaces.OnPermissionsListener;
import lib.base.permissions.PermissionsFragment;
import lib.base.utils.UtilFile;
import lib.common.base.BaseRxPresenter;

public class PreMusicLrc extends BaseRxPresenter<ModMusicLrc.ViewMusicLrc> {
    private ModMusicLrc.Action action;
    private ModMusicLrc.ViewMusicLrc viewMusicLrc;

    private String item;
    private String audioId;
    /**
     * Created with the presenter, so it posts to the looper of the thread that builds the
     * presenter.
     */
    private Handler handler = new Handler();

    public PreMusicLrc(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        action = new ActionMusicLrc(getContext());
    }

    @Override
    public void setListener(ModMusicLrc.ViewMusicLrc listener) {
        this.viewMusicLrc = listener;
    }

    public void callMusicLrc(String item, String audioId) {
        this.item = item;
        this.audioId = audioId;
        // The cast requires the presenter's context to be a FragmentActivity, because the
        // permission fragment is attached to it.
        PermissionsFragment permissionsFragment = PermissionsFragment.getPermissionsFragment((FragmentActivity) getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionsFragment.setOnPermissionsListener(new OnPermissionsListener() {
            @Override
            public void onGranted() {
                // The cache name is built the same way as in downloadLrc. For example, item "a"
                // and audioId "7" give a-7.lrc inside the "lrc" folder.
                String fileName = item + "-" + audioId;
                UtilFilePath.setFilePath(getContext(), "lrc");
                String path = UtilFilePath.getPathString();
                File lrcFile = new File(path + "/" + fileName + ".lrc");
                // On a cache hit, no request is made and the view gets the file text with code 13,
                // as if a request had succeeded.
                if (lrcFile.exists()) {
                    String lrc = UtilFile.read(lrcFile.getAbsolutePath());
                    viewMusicLrc.onMusicLrcSuccess(13, lrc);
                } else {
                    // On a cache miss, the lyric details are fetched, and onSuccess then downloads
                    // the file.
                    request(13);
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Without permission the cache is not read, and the lyric details are fetched from
                // the network.
                request(13);
            }
        });
        // The listener is registered before the request, so the grant or denial is handled once it
        // arrives.
        permissionsFragment.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        return action.callMusicLrc(requestCode, item, audioId);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        // The cast requires the action to return a BeanMusicLrc for this request. Its download URL
        // is the only field used.
        BeanMusicLrc beanMusicLrc = (BeanMusicLrc) object;
        downloadLrc(requestCode, beanMusicLrc.getDownloadUrl());
    }

    @Override
    public void onError(int requestCode, int errorCode, Object object) {
        // Errors of the URL request reach the view here; a failed download from downloadLrc.
        super.onError(requestCode, errorCode, object);
        viewMusicLrc.onMusicLrcError(requestCode, errorCode, object);
    }

    private void downloadLrc(final int requestCode, String downloadUrl) {
        // Saved under the item-audioId.lrc name that callMusicLrc looks for first.
        String fileName = item + "-" + audioId + ".lrc";
        UtilFilePath.setFilePath(getContext(), "lrc");
        String path = UtilFilePath.getPathString();
        File lrcFile = new File(path, fileName);
        // The file is checked again here, so a file written after callMusicLrc's check is read
        // instead of downloaded.
        if (lrcFile.exists()) {
            String lrc = UtilFile.read(lrcFile.getAbsolutePath());
            viewMusicLrc.onMusicLrcSuccess(requestCode, lrc);
        } else {
            // The download goes into the cache folder under the item-audioId.lrc name. It is read
            // from the path that onDownloadFinish reports.
            DownloadTask downloadTask = new DownloadTask(downloadUrl, path, fileName, fileName, null);
            DownloadTaskManager.getInstance(getContext()).registerListener(downloadTask, new DownloadListener() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadProgress(int progress, int totalSize, int speed) {

                }

                @Override
                public void onDownloadPause(boolean isManual) {

                }

                @Override
                public void onDownloadStop() {

                }

                @Override
                public void onDownloadFinish(final String downloadPath) {
                    // The file is read and the view is told on the Handler's thread, not on the
                    // thread that reports the download.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String lrc = UtilFile.read(downloadPath);
                            viewMusicLrc.onMusicLrcSuccess(requestCode, lrc);
                        }
                    });
                }

                @Override
                public void onDownloadFail() {
                    // Told like a request that got no answer, on the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewMusicLrc.onMusicLrcError(requestCode, -200, "");
                        }
                    });
                }
            });
            // The listener is registered before the download starts, so the finish or fail
            // callback is not missed.
            DownloadTaskManager.getInstance(getContext()).startDownload(downloadTask);
        }
    }
}
