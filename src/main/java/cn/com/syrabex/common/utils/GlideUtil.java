/*
 * Thin wrappers over Glide that load a URL into an ImageView. They differ only in what they add:
 * an error image, a placeholder plus an error image, or a placeholder with both source and
 * transformed images kept in the disk cache. Glide.with(context) ties each request to that
 * context's lifecycle.
 */
package cn.com.syrabex.common.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Image loading through Glide. */
public class GlideUtil {

    public static void loadImageView(Context context, String url, ImageView imageView, int errorRes) {
        Glide.with(context).load(url).error(errorRes).into(imageView);
    }

    public static void loadImageViewLoding(Context context, String url, ImageView imageView, int placeholderRes,
                                           int errorRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    public static void loadImageViewCache(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /** Clears Glide's disk cache; must be called off the main thread. */
    public static void clearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }
}
