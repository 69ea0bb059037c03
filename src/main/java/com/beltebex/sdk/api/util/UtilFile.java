/*
 * Builds the absolute path of a per-app folder under "Johnson" on external storage, and returns an
 * empty string when the storage is not mounted.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import java.io.File;

public class UtilFile {
    public static String getFilePath(Context mContext, String APP_ID) {
        File file = null;
        String path = "";
        String pathName ;
        try {
            // Any other storage state skips straight to the empty-string result.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String SDCard = Environment.getExternalStorageDirectory()+"";
                pathName = SDCard+"/Johnson/"+APP_ID;
                 file = new File(SDCard, "/Johnson/"+APP_ID);
                UtilLog.print(pathName);
                UtilLog.print(file.getAbsolutePath());
                // Only the path is built; no directory is created here.
                return file.getAbsolutePath();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return path;
    }
}
