/*
 * Static helpers that turn JSON into objects through one shared Gson instance, and that grab a
 * video's first frame as a Bitmap from a URL or from a local file path.
 */
package com.zc.sq.shop.ui.mine.shopsign;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

public class ParseUtils {

    public static <T> T parseJson(String json, Class<T> classOfT) {
        // Gson is created on first use and reused for later calls.
        if (gson == null) {
            gson = new Gson();
        }
        T t = null;

        // Any parse failure is swallowed, so callers get null both for bad JSON and for JSON that
        // parses to null.
        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

        }
        return t;
    }

    private static Gson gson;

    /**
     * Returns the frame MediaMetadataRetriever picks at its default time, or null when the source
     * cannot be opened or decoded. The retriever is released in either case.
     */
    public static Bitmap getVideoFirstFrame_Net(String videoUrl) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            /**
             * #MediaMetadataRetriever是android中定义好的一个类，提供了统一
             * 的接口，用于从输入的媒体文件中取得帧和元数据；
             * */
            media.setDataSource(videoUrl, new HashMap());
            bitmap = media.getFrameAtTime();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try { media.release(); } catch (Exception ignored) { } // release() throws IOException since API 29

        }
        return null;

    }

    public static Bitmap getVideoFirstFrame(String videoPath) {
        //获得第一帧的图片
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        File file = new File(videoPath);
        // A missing file returns null without touching the retriever.
        if (file.exists()) {
            media.setDataSource(file.getAbsolutePath());
            return media.getFrameAtTime();
        } else {
            return null;
        }

    }
}
