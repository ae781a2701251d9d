package com.dormefen.videoclip.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

/**
 * 客户端信息: 机型, 系统版本和 app 版本.
 */
public class DeviceInfo {

    /**
     * 返回 "机型;Android 系统版本;app 版本名(版本号)", encode 为 true 时做 URL 编码 (拼在 URL 里用).
     */
    public static String buildDeviceInfo(Context context, boolean encode) {
        PackageInfo packageInfo = getPackageInfo(context);
        String info = Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";"
                + (packageInfo != null ? packageInfo.versionName + "(" + packageInfo.versionCode + ")" : "");
        return encode ? Uri.encode(info) : info;
    }

    /**
     * 当前 app 的 versionCode, 用于和服务器的版本号比较.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
