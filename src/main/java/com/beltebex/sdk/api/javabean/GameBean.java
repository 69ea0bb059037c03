/*
 * Holds one game's display and install data, plus the download listeners attached to it.
 * setPercent stores the value and posts onProgress to the main looper for each listener registered
 * at that moment. Listeners therefore run on the UI thread even when the progress comes from
 * another thread. The copy-on-write list lets listeners be added, removed or cleared while
 * setPercent walks it.
 */
package com.beltebex.sdk.api.javabean;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game of the app entrance list, with the listeners of its download.
 */
public class GameBean {

    private String id;
    private String name;
    private String cover;
    private String info;
    private String size;
    private String url;
    private String appPackage;
    private int status;
    private boolean installed;
    private float percent;
    private List<String> screenshots;

    /**
     * Copy-on-write: download callbacks walk the list while the adapter clears and adds.
     */
    private final List<DownloadListener> downloadListenerList = new CopyOnWriteArrayList<>();

    /**
     * One handler on the main looper is shared by every GameBean. Posts go to the main thread
     * whichever thread calls setPercent.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Download progress of this game; its listeners see it on the main thread.
     */
    public abstract class DownloadListener {

        /**
         * @param progress 0..1
         */
        protected abstract void onProgress(float progress);

        /**
         * onPause and onFinish do nothing by default, and only onProgress must be overridden.
         * Nothing in this class calls them.
         */
        public void onPause() {
        }

        public void onFinish(String filepath) {
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * Stores the progress and hands it to every listener on the main thread.
     */
    public void setPercent(final float percent) {
        // The field is set before anything is posted, so getPercent already returns the new value
        // when onProgress runs.
        this.percent = percent;
        for (final DownloadListener listener : downloadListenerList) {
            // Each post captures its own final percent, so a listener receives every value in
            // order even if setPercent runs again before the main thread gets to it. A listener
            // removed after the post still receives that call.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(percent);
                }
            });
        }
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }

    /**
     * DownloadListener is an inner class, so each listener is made from a GameBean instance, e.g.
     * game.new DownloadListener() {...}. Adding the same listener twice makes it receive each
     * progress value twice.
     */
    public void addDownloadListener(DownloadListener listener) {
        downloadListenerList.add(listener);
    }

    /**
     * Removes only the first equal entry.
     */
    public void removeDownloadListener(DownloadListener listener) {
        downloadListenerList.remove(listener);
    }

    public void clearDownloadListener() {
        downloadListenerList.clear();
    }

    /**
     * Returns the live list typed as Iterable. Iterating it sees a snapshot, so changes made
     * during the loop are not seen.
     */
    public Iterable<DownloadListener> getDownloadListenerList() {
        return downloadListenerList;
    }
}
