/*
 * Pages through ImageItem paths, one ZoomImageView per page. ViewPager calls instantiateItem to
 * build a page and keeps the returned view as its key. It matches that key back through
 * isViewFromObject and removes the view in destroyItem.
 */
package com.zc.sq.shop.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.com.syrabex.common.utils.GlideUtil;

import com.lzy.imagepicker.bean.ImageItem;
import com.zc.sq.shop.R;
import com.zc.sq.shop.view.ZoomImageView;

import java.util.ArrayList;

/**
 * 大图浏览：每页一张可缩放的图片
 */
public class ImageMyPageAdapter extends PagerAdapter {
    private final Activity mActivity;
    private final ArrayList<ImageItem> images;

    public ImageMyPageAdapter(Activity activity, ArrayList<ImageItem> images) {
        this.mActivity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is built for each page and none is reused, so an image is loaded again each
        // time its page comes back into range.
        ZoomImageView imageView = new ZoomImageView(mActivity);
        GlideUtil.loadImageView(mActivity, images.get(position).path, imageView, R.drawable.icon_error_imag);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
