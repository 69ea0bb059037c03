package com.beltebex.download;

/**
 * Callbacks of one download; they come on the download's own thread.
 */
public interface DownloadListener {

    void onDownloadStart();

    void onDownloadProgress(int finishedSize, int totalSize, int speed);

    void onDownloadPause(boolean isManual);

    void onDownloadStop();

    /**
     * @param downloadPath the full path of the written file
     */
    void onDownloadFinish(String downloadPath);

    void onDownloadFail();
}
