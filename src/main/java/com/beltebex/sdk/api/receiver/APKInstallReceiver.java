/*
 * Passes the package name from each ACTION_PACKAGE_ADDED or ACTION_PACKAGE_REMOVED broadcast to
 * the single listener set on it. Other actions, a missing listener or missing data are ignored.
 */
package com.beltebex.sdk.api.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener the package of each app added or removed.
 */
public class APKInstallReceiver extends BroadcastReceiver {

    private OnApkInstalledListener onApkInstalledListener;

    public interface OnApkInstalledListener {
        void onApkInstalled(String packageName);
    }

    public void setOnApkInstalledListener(OnApkInstalledListener onApkInstalledListener) {
        this.onApkInstalledListener = onApkInstalledListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action))
                && onApkInstalledListener != null && intent.getData() != null) {
            // The data is a package: URI, so the scheme-specific part is the bare name:
            // package:com.example.game gives com.example.game.
            onApkInstalledListener.onApkInstalled(intent.getData().getSchemeSpecificPart());
        }
    }
}
