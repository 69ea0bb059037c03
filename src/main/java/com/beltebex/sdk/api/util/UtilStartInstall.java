/*
 * Opens the system package installer on an APK file. startInstaller finds the file in the public
 * Downloads folder by the name at the end of a download URL. The startInstall overloads take a
 * full path and launch the installer plainly, for a result from an activity, or for a result from
 * a fragment. On API 24 and above the file is exposed through a FileProvider whose authority is
 * the package name plus ".provider", which must match a provider declared in the manifest; older
 * versions pass a file URI.
 */
package com.beltebex.sdk.api.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UtilStartInstall {
    public static void startInstaller(Context context, String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        Intent localIntent = new Intent(Intent.ACTION_VIEW);
        //创建URI
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {     //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            String pkname = context.getPackageName();
            //参数2:清单文件中provider节点里面的authorities ; 参数3:共享的文件，即apk包的file类
            Uri apkUri = FileProvider.getUriForFile(context, pkname + ".provider", file);
            // Grants the installer temporary read access to the content URI; without it the
            // installer cannot open the file.
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // A plain file URI is allowed before API 24; from 24 on, passing one to another app
            // throws FileUriExposedException, which is why the branch exists.
            localIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(localIntent);
    }

    public static void startInstall(Context context, String path) {
        Intent localIntent = new Intent(Intent.ACTION_VIEW);    //打开安装页面
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {     //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            String pkname = context.getPackageName();
            //参数2:清单文件中provider节点里面的authorities ; 参数3:共享的文件，即apk包的file类
            Uri apkUri = FileProvider.getUriForFile(context, pkname + ".provider", file);
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            localIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(localIntent);
    }

    public static void startInstall(final FragmentActivity context, final int requestCode, String path) {
        Intent localIntent = new Intent(Intent.ACTION_VIEW);    //打开安装页面
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {     //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            String pkname = context.getPackageName();
            //参数2:清单文件中provider节点里面的authorities ; 参数3:共享的文件，即apk包的file类
            Uri apkUri = FileProvider.getUriForFile(context, pkname + ".provider", file);
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            localIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // The result comes back to this activity's onActivityResult with the given requestCode.
        context.startActivityForResult(localIntent, requestCode);
    }

    public static void startInstall(final FragmentActivity context, Fragment fragment, final int requestCode, String path) {
        Intent localIntent = new Intent(Intent.ACTION_VIEW);    //打开安装页面
        // Only this fragment variant adds CLEAR_TOP; the result is delivered to the fragment's
        // onActivityResult, and the activity is used only for the package name and the provider
        // lookup.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {     //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            String pkname = context.getPackageName();
            //参数2:清单文件中provider节点里面的authorities ; 参数3:共享的文件，即apk包的file类
            Uri apkUri = FileProvider.getUriForFile(context, pkname + ".provider", file);
            localIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            localIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            localIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        fragment.startActivityForResult(localIntent, requestCode);
    }
}
