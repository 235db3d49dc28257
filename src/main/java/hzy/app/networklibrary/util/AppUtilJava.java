/*
 * Static helpers that report heap figures from Runtime in whole megabytes, check whether a payment
 * app's package is installed, and clear notifications when a badge count reaches zero. They also
 * turn a bitmap that carries nine-patch data into a stretchable drawable.
 */
package hzy.app.networklibrary.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

/**
 * 通用工具（内存、支付宝、角标、点九图）
 */
public class AppUtilJava {

    /** 应用可用的最大内存，MB */
    public static long getTotalMemory() {
        // maxMemory is the most heap this VM may grow to, not device RAM. Division truncates, so
        // 268435456 bytes gives 256.
        return Runtime.getRuntime().maxMemory() / 1024 / 1024;
    }

    /** 应用还能使用的内存，MB */
    public static long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Free memory is the ceiling minus the heap in use (totalMemory minus freeMemory). With a
        // 256 MB ceiling, 64 MB allocated and 16 MB of that free, the result is 256 - 64 + 16 =
        // 208.
        return (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / 1024 / 1024;
    }

    /** 打印内存情况 */
    public static void memoryData() {
        LogUtil.INSTANCE.show("总内存：" + getTotalMemory() + "MB  剩余内存：" + getFreeMemory() + "MB", "memoryData");
    }

    public static boolean checkAliPayInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which gives
            // the false result; flags 0 asks for no extra data.
            context.getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 应用角标数；清零时清除通知栏中本应用的消息 */
    public static void setBadgeNum(Context context, int num) {
        // A count of zero or less cancels every notification this app has posted.
        if (num <= 0) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancelAll();
            }
        }
    }

    /** 带点九信息的图片转为可拉伸的背景，不是点九图时为 null */
    public static Drawable getNinePatchDrawable(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // A bitmap decoded from a compiled .9 resource keeps its stretch data in this chunk. Plain
        // bitmaps have none and give null.
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return null;
        }
        // The empty Rect means the drawable has no padding.
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, new android.graphics.Rect(), null);
    }
}
