/*
 * Asks the package manager whether a package is installed, and launches that package's launcher
 * activity.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether a game is installed, and its start.
 */
public class UtilOpenApp {

    /**
     * A null or empty name returns false without asking the package manager. Otherwise the result
     * is true exactly when getPackageInfo finds the package.
     */
    public boolean isPkgInstalled(Context context, String pkg) {
        if (pkg == null || pkg.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the package's launcher activity, if it has one.
     */
    public void doStartAppWithPackageName(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK lets a context that is not an activity start the launch intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
