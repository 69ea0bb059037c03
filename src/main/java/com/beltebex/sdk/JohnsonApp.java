/*
 * Keeps a static reference to the application and a list of activities that register themselves in
 * the order they are added. exitApp asks each tracked activity to finish and then ends the
 * process. getTopActivity returns the most recently added activity.
 */
package com.beltebex.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.beltebex.sdk.api.util.UtilLog;

import java.util.LinkedList;
import java.util.List;

public class JohnsonApp extends Application {

    private List<Activity> activityList;
    /**
     * onCreate stores the instance that Android creates here.
     */
    private static JohnsonApp johnsonApp;

    public JohnsonApp(){
        activityList = new LinkedList<>();
    }

    /**
     * Before onCreate has run, this lazily creates a plain instance with its own empty activity
     * list.
     */
    public static JohnsonApp getInstance() {
        if (johnsonApp == null) {
            johnsonApp = new JohnsonApp();
        }
        return johnsonApp;
    }

    @Override
    public void onCreate() {
        johnsonApp = this;
        super.onCreate();
    }

    /**
     * let you can track your activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {

        Log.i("tag", "添加了一个activity");
        UtilLog.print(activity.getClass().getName());
        // New activities go to the end of the list, which is what makes the last element the top
        // activity.
        activityList.add(activity);
    }

    /**
     * delete your activity
     *
     * @param activity which activity you want delete
     */
    public void removeActivity(Activity activity) {

        Log.i("tag", "删除了一个activity");

        // Removal uses equals. An activity that was never added leaves the list unchanged.
        activityList.remove(activity);
    }

    /**
     * exit the app what you track activity
     */
    public void exitApp() {
        for (Activity activity : activityList) {
            Log.i("TAG-JohosonSDK", "activity" + activity.getTaskId());
            Log.i("TAG-JohosonSDK", "activity-list" + activityList.toString());
            activity.finish();
        }
        // The process exits right after the finish requests, without waiting for the activities to
        // close.
        System.exit(0);
    }

    public Activity getTopActivity(){
        // Returns null when nothing is tracked.
        return activityList.isEmpty()?null:activityList.get(activityList.size() - 1 );
    }


}
