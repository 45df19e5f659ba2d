package cn.com.syrabex.common.utils.log;

import android.util.Log;

/** Logging that can be switched off; on until init says otherwise. */
public class HILog {

    private static final String TAG = "HILog";
    private static boolean enabled = true;

    public static void init(boolean debug) {
        enabled = debug;
    }

    public static void i(String msg) {
        if (enabled) Log.i(TAG, msg);
    }
}
