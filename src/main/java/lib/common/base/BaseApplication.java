/*
 * Base Application that keeps static references to itself and its context, a list of created
 * activities in creation order, and a cached thread pool. onCreate sets the statics and starts
 * initDataInThread on the pool. It then calls initData and initEvent on the main thread and
 * finally configures Calligraphy's default font from fontPaths. BaseActivity adds and removes
 * itself through addActivity and removeActivity, and getTopActivity and exitApp read that list.
 */
package lib.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.common.R;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * 该类为Application基类，使用自定义Application类时 先继承该类
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication mBaseApplication = null;
    private static Context mContext = null;
    private static Typeface mTypeFace = null;
    private ExecutorService mExecutorService = null;
    /**
     * Kept in creation order; the last element is the newest activity not yet removed, which
     * getTopActivity returns.
     */
    private List<AppCompatActivity> activityList = new LinkedList<>();
    private String fontPaths = "fonts/ALKATIPTorTom.TTF";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the subclass hooks run so getInstance and getAppContext already return this
        // application inside them.
        mBaseApplication = this;
        mContext = getApplicationContext();
        // initDataInThread starts on a pool thread before initData runs, so the two can overlap
        // and must not rely on each other's results.
        init();
        initData();
        // The Calligraphy config below is built after initEvent returns, so setFontPath called in
        // initData or initEvent still sets the default font.
        initEvent();

        //配置字体
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(fontPaths)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    /**
     * 初始化数据 在 onCreate方法中调用
     */
    protected abstract void initData();

    /**
     * 事件
     */
    protected abstract void initEvent();

    /**
     * 初始本地缓存数据等大数据量的操作 在该方法加载 不影响 Activity的创建
     */
    protected abstract void initDataInThread();

    /**
     * @return 返回Application Context
     */
    public static Context getAppContext() {
        // Null until the running Application's onCreate has run.
        return mContext;
    }

    /**
     * Returns the running Application once its onCreate has run; a call before that builds a new,
     * unattached subclass instance, which onCreate then replaces.
     */
    public static BaseApplication getInstance() {
        if (mBaseApplication == null) {
            mBaseApplication = new BaseApplication() {
                @Override
                protected void initData() {
                    mContext = getApplicationContext();
                }

                @Override
                protected void initDataInThread() {

                }

                @Override
                protected void initEvent() {

                }
            };
        }
        return mBaseApplication;
    }

    /**
     * 向activity队列中添加activity
     *
     * @param activity 要添加的activity
     */
    public void addActivity(AppCompatActivity activity) {
        activityList.add(activity);
    }

    /**
     * 向activity队列中移除activity
     *
     * @param activity 要移除的activity
     */
    public void removeActivity(AppCompatActivity activity) {
        activityList.remove(activity);
    }

    /**
     * 退出应用时要做的事情  关闭所有Activity
     */
    public void exitApp() {
        // A copy, because each finish() removes its activity from the list.
        for (AppCompatActivity activity : new LinkedList<>(activityList)) {
            activity.finish();
        }
        // Ends the process after finish has been called on every activity, which also stops any
        // work still running on the executor.
        System.exit(0);
    }

    public Activity getTopActivity() {
        // Null when no activity is registered; requestRuntimePermissions then makes no request.
        if (activityList.isEmpty())
            return null;
        else
            return activityList.get(activityList.size() - 1);
    }

    public void setFontPath(String path){
        this.fontPaths=path;
    }


    /**
     * 替换系统的默认字体使用
     */
    protected void initTypeFace() {
        try {
            mTypeFace = Typeface.createFromAsset(getAssets(), fontPaths);

            // Replaces the static Typeface field named mainFont through reflection; if this fails
            // the exception is printed and the system font stays as it was.
            Field field = Typeface.class.getDeclaredField("mainFont");
            field.setAccessible(true);
            field.set(null, mTypeFace);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void init() {
        // A cached pool creates threads on demand; getmExecutorService hands out this same pool
        // for later background work.
        mExecutorService = Executors.newCachedThreadPool();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                initDataInThread();
            }
        });
    }

    public ExecutorService getmExecutorService() {
        return mExecutorService;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed right after the base context is attached, before onCreate, so
        // classes in secondary dex files can load during startup.
        super.attachBaseContext(base);
        //分包
        MultiDex.install(this);
    }


}
