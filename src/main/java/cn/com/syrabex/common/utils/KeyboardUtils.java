/*
 * Hides the activity's soft keyboard via utilcode, doing nothing for a null activity.
 */
package cn.com.syrabex.common.utils;

import android.app.Activity;

/** Hides the soft keyboard. */
public class KeyboardUtils {

    public static void closeKeyboard(Activity activity) {
        if (activity != null) com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }
}
