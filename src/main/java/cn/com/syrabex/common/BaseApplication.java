/*
 * Stores the running Application in a static field during onCreate and initialises utilcode with
 * it, so static code can reach a Context. The static get/set/remove methods keep long values in a
 * private preferences file and only work after onCreate, since sContext is null before then.
 */
package cn.com.syrabex.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/** Application base: the static application context and a small key/value store. */
public class BaseApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        Utils.init(this);
    }

    public static Context getContext() {
        return sContext;
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("base_application", Context.MODE_PRIVATE);
    }

    public static long get(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void set(String key, long value) {
        // apply writes to disk in the background, but get sees the new value at once.
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void removeAll() {
        prefs().edit().clear().apply();
    }
}
