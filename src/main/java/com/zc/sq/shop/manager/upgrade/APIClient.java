/*
 * Downloads a file from a URL into apkFile and reports progress as a percentage. createApkFile
 * must run first, because downloadApk writes to the static apkFile that it sets.
 */
package com.zc.sq.shop.manager.upgrade;

import android.content.Context;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads the new APK into apkFile, showing the progress in percent. */
public class APIClient {

    public static File apkFile;

    public static void createApkFile(Context context) {
        // Falls back to the internal cache directory when external storage is not available.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        apkFile = new File(dir, "sqej.apk");
        if (apkFile.exists()) apkFile.delete();
    }

    public static void downloadApk(String url, ProgressBar pd) throws Exception {
        // execute() is synchronous, so this blocks the calling thread until the whole body is
        // read. try-with-resources closes the response even on failure.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            long total = body.contentLength();
            if (pd != null) pd.setMax(100);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The percentage uses long math: 500,000 of 2,000,000 bytes gives 25. An
                    // unknown length of -1 leaves the bar untouched.
                    if (pd != null && total > 0) pd.setProgress((int) (done * 100 / total));
                }
            }
        }
    }
}
