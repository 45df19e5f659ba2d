/*
 * Resolves a colour resource through ContextCompat, which chooses the right framework call for
 * each API level.
 */
package cn.com.syrabex.common.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Replacements for deprecated framework calls. */
public class OutdatedUtils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
