/*
 * Computes and caches a File for external storage root / directoryName / APP_ID, keeping the last
 * result in static fields that getPathString and later calls share.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class UtilFilePath {
     private static File filePath ;
    private static String pathString ;
    private static String directoryName ;
    /**
     * Must be called before setFilePath; otherwise the folder name in the path becomes the text
     * "null", since string concatenation renders a null reference that way.
     */
    public static  void initDirectoryName(String app_id){
        directoryName = app_id;
    }
    public static File setFilePath(Context mContext, String APP_ID) {
        String pathName ;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String SDCard = Environment.getExternalStorageDirectory()+"";
                pathName = SDCard+"/"+directoryName+"/"+APP_ID;
                UtilLog.print(pathName);
                pathString = pathName;
                filePath = new File(pathName);
            }else{
                // When storage is not mounted this only shows a toast; the method then returns
                // whatever File an earlier call cached, or null if none succeeded.
                Toast.makeText(mContext,"SD card error",Toast.LENGTH_LONG).show();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public static String getPathString() {
        return pathString;
    }
}
