/*
 * Empties the app's cache, files, databases and shared_prefs folders, its external cache and each
 * extra path given. The folders themselves stay in place. The shared_prefs wipe also clears
 * BaseApplication's stored values.
 */
package cn.com.syrabex.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

/** Wipes the app's local data: caches, files, databases, shared preferences and any given paths. */
public class DataCleanManager {

    public static void cleanApplicationData(Context context, String... filepath) {
        File data = new File(context.getApplicationInfo().dataDir);
        FileUtils.deleteAllInDir(context.getCacheDir());
        FileUtils.deleteAllInDir(context.getFilesDir());
        FileUtils.deleteAllInDir(new File(data, "databases"));
        FileUtils.deleteAllInDir(new File(data, "shared_prefs"));
        FileUtils.deleteAllInDir(context.getExternalCacheDir());
        for (String path : filepath) FileUtils.deleteAllInDir(path);
    }
}
