/*
 * Static queries about the running app: its process name, whether it is in the background, whether
 * it is debuggable, and its memory limits in bytes.
 */
package com.jalrilio.library.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

public class ApplicationUtils {

    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Matches this process's pid against the running process list. Any thrown failure, or
            // no match, falls through to the return below.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
        return "";
    }

    /**
     * 判断进程是否运行在后台中
     * <p/>
     * return 如果进程运行在后台中返回true，否则返回false
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process named after the package is checked, and its importance must equal
            // IMPORTANCE_BACKGROUND exactly; any other level returns false.
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
            }
        }
        return false;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The debuggable flag is a single bit in ApplicationInfo.flags.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 1024 * 1024 为了转换 MB 到 byte 的单位
     * 此函数返回的值为 ： byte
     */
    public static long getMemoryCacheSize(Context context) {
        // The product is computed in int before widening to long; a memory class of 256 gives
        // 268,435,456 bytes.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;
    }

    /**
     * 此函数返回的值为 ： byte
     */
    public static long getMaxMemory() {
        // This is the VM's heap ceiling, not the memory currently in use.
        return Runtime.getRuntime().maxMemory();
    }
}
