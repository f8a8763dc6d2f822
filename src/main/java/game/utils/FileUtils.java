/*
 * Builds file paths for a Unity game on Android and answers questions about its package. A static
 * block picks the persistent root once, when the class first loads. It prefers the app's external
 * files directory when the manifest requests write permission and falls back to internal files.
 * Most methods read UnityPlayer.currentActivity, so it must be set before first use.
 */
package game.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class FileUtils {


    /**
     * 获取依赖信息文件地址
     */
    public static String GetDependencyPath(String version) {
        // Plain concatenation: version 1.2 gives 1.2/dependencies.csv, with nothing added before
        // the version.
        return version + "/dependencies.csv";
    }

    /**
     * 获取资源版本信息文件地址
     */
    public static String GetVersionPath(String version) {
        return version + "/versions.csv";

    }

    /**
     * 根据相对路径获取到Persistent目录的完整路径
     */
    public static String ToPersistentPath(String relativePath) {
        // The root already ends in a slash, so a relative path such as a/b.txt becomes
        // <root>/a/b.txt.
        return GetPersistentPath() + relativePath;
    }

    private static String s_persistentPath;

    // 有写磁盘权限且外部存储可用时使用外部存储目录，否则使用内部文件目录
    static {
        File dir = null;
        if (WriteExtenalStorageAvailable())
            dir = UnityPlayer.currentActivity.getExternalFilesDir(null);
        // getExternalFilesDir can return null when external storage is unavailable, which is why
        // the internal directory serves as the fallback.
        if (dir == null)
            dir = UnityPlayer.currentActivity.getFilesDir();
        s_persistentPath = dir.getAbsolutePath() + "/";
    }

    public static String GetNativePath() {
        return null;
    }

    /**
     * 返回持久化路径
     */
    public static String GetPersistentPath() {
        return s_persistentPath;
    }


    /**
     * 是否存在SD卡
     */
    public static boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回包名
     */
    public static String getAppPackageName(Context context) {
        ActivityManager am =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The package comes from the top activity of the first running task returned, not from
        // context.getPackageName().
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        return cn.getPackageName();
    }

    
    public static String GetObbFile() {
        // For example, version code 12 and package com.example.game give
        // <obbDir>/main.12.com.example.game.obb.
        return UnityPlayer.currentActivity.getObbDir().getPath() + "/main." +
                getVersionCode(UnityPlayer.currentActivity )  + "." + FileUtils.getAppPackageName(UnityPlayer.currentActivity) + ".obb";
    }

    /**
     * 获取本应用的版本号
     * 
     * @param context
     * @return versionCode
     */
    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup throws.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 是否拥有写磁盘权限
     */
    public static boolean WriteExtenalStorageAvailable() {
        return HasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 应用是否拥有权限
     */
    public static boolean HasPermission(String permission) {
        // Only the permissions the manifest requests are checked, not whether they are granted at
        // runtime. The match is a substring search, so any requested name containing permission
        // counts.
        PackageInfo packageInfo = null;

        try {
            packageInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_PERMISSIONS);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        String[] requestedPermissions = packageInfo.requestedPermissions;
        if (requestedPermissions == null) {
            return false;
        }

        for (int i = 0; i < requestedPermissions.length; i++) {
            if (requestedPermissions[i].indexOf(permission) >= 0) {
                return true;
            }
        }

        return false;
    }



}
