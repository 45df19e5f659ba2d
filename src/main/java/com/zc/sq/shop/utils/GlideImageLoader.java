/*
 * Serves image loading for two libraries through one class: each display call passes the path
 * unchanged to Glide, bound to the given context or activity. clearMemoryCache empties Glide's
 * memory cache through the application context.
 */
package com.zc.sq.shop.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zc.sq.shop.application.App;

/** Glide loader for both the banner and the image picker; a path is a URL or a local file. */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader
        implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide requires this call on the main thread.
        Glide.get(App.getContext()).clearMemory();
    }
}
