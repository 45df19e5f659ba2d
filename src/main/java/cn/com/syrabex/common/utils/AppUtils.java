/*
 * Static helpers about the app: whether an activity's theme is translucent or floating, clearing
 * an activity's requested orientation by reflection, and package facts passed on to utilcode's
 * AppUtils. fixOrientation makes no check of its own, so a caller uses isTranslucentOrFloating to
 * decide whether to call it.
 */
package cn.com.syrabex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

import cn.com.syrabex.common.BaseApplication;

/** App facts, and the Android 8.0 fix for translucent activities that request an orientation. */
public class AppUtils {

    public static boolean isTranslucentOrFloating(Activity activity) {
        // Values come back in the order requested, so index 0 is windowIsTranslucent and index 1
        // is windowIsFloating; a missing attribute reads as false.
        TypedArray a = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean result = a.getBoolean(0, false) || a.getBoolean(1, false);
        a.recycle();
        return result;
    }

    /** Clears the activity's requested orientation, which Android 8.0 forbids for translucent activities. */
    public static boolean fixOrientation(Activity activity) {
        try {
            // Any failure to find, open or cast this field is caught and returned as false, and
            // the orientation stays as it was.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ((ActivityInfo) field.get(activity)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInstallApp(String packageName) {
        return com.blankj.utilcode.util.AppUtils.isAppInstalled(packageName);
    }

    public static int getVersionCode(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode(context.getPackageName());
    }

    public static String getVersionName(Context context) {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName(context.getPackageName());
    }
}
