/*
 * Runs subclass work on a shared cached thread pool: runs submits this instance, and its run calls
 * runMain. Every construction creates a new cached pool and stores it in the static field.
 * getInstance builds one empty instance on its first call so that a pool exists, then returns
 * whichever pool is current.
 */
package lib.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ThreadService implements Runnable {
    // 静态单例对象
    private static ThreadService mThreadService = null;
    private static ExecutorService mExecutorService = null;

    public static ExecutorService getInstance() {
        if (mThreadService == null) {
            mThreadService = new ThreadService() {

                @Override
                public void runMain() {
                }
            };
        }
        return mExecutorService;
    }

    public ThreadService() {
        mExecutorService = Executors.newCachedThreadPool();
    }

    public void runs() {
        mExecutorService.execute(this);
    }

    @Override
    public void run() {
        runMain();
    }

    abstract public void runMain();

}
