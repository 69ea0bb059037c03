/*
 * Runs downloads on a pool of three worker threads: download marks the task DOWNLOADING, records
 * it in running, saves it and queues transfer. transfer opens an HTTP connection, asks only for
 * the missing bytes with a Range header when some were already written, and copies the body into
 * the file while the task stays DOWNLOADING, reporting to the listener registered for its id.
 * pauseDownload only flips the state; the worker notices it before its next read, stops, saves the
 * progress and reports a pause.
 */
package com.beltebex.download;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.network.https.SendRequest;

/**
 * Downloads files over HTTP on its own threads, keeps each task in {@link DownloadDBHelper}
 * and tells the task's listener how it goes; a paused download continues where it stopped.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;
    private final DownloadDBHelper dbHelper;
    /**
     * At most three transfers run at once; further tasks wait in the queue already marked
     * DOWNLOADING.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Read once per transfer, so a listener registered after a transfer began is not used by that
     * run.
     */
    private final Map<String, DownloadListener> listeners = new ConcurrentHashMap<>();
    /**
     * Tasks queued or transferring, by id; holds the exact object the worker checks.
     */
    private final Map<String, DownloadTask> running = new ConcurrentHashMap<>();

    private DownloadTaskManager(Context context) {
        // The application context keeps the long-lived singleton from holding an Activity.
        dbHelper = new DownloadDBHelper(context.getApplicationContext());
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    public void registerListener(DownloadTask task, DownloadListener listener) {
        listeners.put(task.getId(), listener);
    }

    /**
     * Downloads the file from its start.
     */
    public void startDownload(DownloadTask task) {
        // Offset 0 makes transfer send no Range header and write from the first byte.
        task.setFinishedSize(0);
        task.getFile().delete();
        download(task);
    }

    /**
     * Goes on from what an earlier download of the task left.
     */
    public void continueDownload(DownloadTask task) {
        DownloadTask stored = dbHelper.queryById(task.getId());
        // Example: stored 5000 bytes but the file holds 4096, so it resumes at 4096; with no row
        // or no file it starts at 0.
        task.setFinishedSize(stored != null && task.getFile().exists() ? Math.min(stored.getFinishedSize(), task.getFile().length()) : 0);
        download(task);
    }

    public void pauseDownload(DownloadTask task) {
        // The caller may hold another object with the same id, such as one from queryById; only
        // the instance in running is read by the worker, so that is the one flagged.
        DownloadTask current = running.get(task.getId());
        (current != null ? current : task).setDownloadState(DownloadState.PAUSE);
    }

    /**
     * Stops the task and forgets it, with its file.
     */
    public void deleteDownloadTask(DownloadTask task) {
        // Pausing first makes a running worker stop before its next read.
        pauseDownload(task);
        dbHelper.delete(task.getId());
        listeners.remove(task.getId());
        task.getFile().delete();
    }

    private void download(final DownloadTask task) {
        task.setDownloadState(DownloadState.DOWNLOADING);
        // The task is put in running before it is queued, so a pause that comes before the worker
        // starts is still seen.
        running.put(task.getId(), task);
        dbHelper.save(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                transfer(task);
            }
        });
    }

    private void transfer(DownloadTask task) {
        DownloadListener listener = listeners.get(task.getId());
        try {
            if (listener != null) {
                listener.onDownloadStart();
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(SendRequest.url(task.getUrl())).openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(20000);
            long start = task.getFinishedSize();
            if (start > 0) {
                // For example start 4096 gives "bytes=4096-".
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            // Any other code, such as 404 or 416, goes to the catch and marks the task FAILED.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IllegalStateException("HTTP " + code);
            }
            // A 200 means the server sent the whole file despite the Range, so writing restarts at
            // byte 0.
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            }
            // For a 206 the length covers only the rest: start 4096 plus 10000 gives 14096.
            task.setTotalSize(start + connection.getContentLength());
            new File(task.getFilePath()).mkdirs();
            long begin = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(task.getFile(), "rw")) {
                // setLength drops any bytes past the resume point, all of them when start is 0,
                // before writing continues there.
                out.setLength(start);
                out.seek(start);
                byte[] buffer = new byte[8192];
                long finished = start;
                int n;
                // The state is checked before every read, so a pause takes effect within one
                // buffer.
                while (task.getDownloadState() == DownloadState.DOWNLOADING && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    finished += n;
                    task.setFinishedSize(finished);
                    if (listener != null) {
                        // At least 1 ms avoids dividing by zero; 1,048,576 bytes in 2000 ms give
                        // 524,288 bytes per second, counting only bytes of this run.
                        long millis = Math.max(1, System.currentTimeMillis() - begin);
                        listener.onDownloadProgress((int) finished, (int) task.getTotalSize(), (int) ((finished - start) * 1000 / millis));
                    }
                }
            }
            // Removed before the state check, so from here on pauseDownload no longer reaches this
            // object.
            running.remove(task.getId());
            if (task.getDownloadState() == DownloadState.PAUSE) {
                dbHelper.save(task);
                if (listener != null) {
                    listener.onDownloadPause(true);
                }
                return;
            }
            // Still DOWNLOADING after the loop means the stream reached its end.
            task.setDownloadState(DownloadState.FINISHED);
            dbHelper.save(task);
            if (listener != null) {
                listener.onDownloadFinish(task.getFile().getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            running.remove(task.getId());
            // The finished size is saved with the failure, so continueDownload can resume from it.
            task.setDownloadState(DownloadState.FAILED);
            dbHelper.save(task);
            if (listener != null) {
                listener.onDownloadFail();
            }
        }
    }
}
