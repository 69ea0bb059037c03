/*
 * Carries one download's source URL, target folder and file name, title and thumbnail, plus a
 * state and byte counts that the download package updates while it runs. The id keys
 * DownloadTaskManager's maps and the database row, so two task objects with the same id count as
 * one download. State and size setters are package-private, so code outside the package can only
 * read progress.
 */
package com.beltebex.download;

import java.io.File;

/**
 * One file to download: where from, into which folder and file, and how far it got.
 */
public class DownloadTask {
    private String id;
    private String url;
    private String filePath;
    private String fileName;
    private String title;
    private String thumbnail;
    /**
     * A new task counts as paused until DownloadTaskManager.download sets DOWNLOADING.
     */
    private DownloadState downloadState = DownloadState.PAUSE;
    /**
     * Bytes already written to the file; DownloadTaskManager uses it as the Range start when it
     * resumes.
     */
    private long finishedSize;
    private long totalSize;

    /**
     * A task known by its URL.
     */
    public DownloadTask(String url, String filePath, String fileName, String title, String thumbnail) {
        // Using the URL as the id means two tasks for the same URL share one row and one listener.
        this(url, url, filePath, fileName, title, thumbnail);
    }

    public DownloadTask(int id, String url, String filePath, String fileName, String title, String thumbnail) {
        // The number becomes its decimal text, for example 7 becomes "7".
        this(String.valueOf(id), url, filePath, fileName, title, thumbnail);
    }

    DownloadTask(String id, String url, String filePath, String fileName, String title, String thumbnail) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @return the folder of the file
     */
    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTitle() {
        return title;
    }

    String getThumbnail() {
        return thumbnail;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Joins folder and name, for example "/sdcard/music" and "a.mp3" give /sdcard/music/a.mp3.
     */
    File getFile() {
        return new File(filePath, fileName);
    }
}
