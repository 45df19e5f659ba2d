/*
 * Supplies a ViewPager with one zoomable image page per string in the list, loaded through
 * GlideUtil. Pages are built on demand and removed from the container when the pager drops them.
 * Each page view is itself the key object returned to the pager, and isViewFromObject matches it
 * by identity.
 */
package com.zc.sq.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.syrabex.common.utils.GlideUtil;

import com.zc.sq.shop.R;
import com.zc.sq.shop.application.App;
import com.zc.sq.shop.utils.ZoomTutorial;
import com.zc.sq.shop.view.ZoomImageView;

import java.util.ArrayList;

/**
 *图片浏览的PagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<String> sDrawables;
    private Context mContext;
    private ZoomTutorial mZoomTutorial;

    public ViewPagerAdapter(Context mContext, ArrayList<String> sDrawables,ZoomTutorial mZoomTutorial) {
        this.sDrawables = sDrawables;
        this.mContext = mContext;
        this.mZoomTutorial = mZoomTutorial;
    }

    /**
     * This constructor leaves mZoomTutorial null, and that null is passed to each page's
     * setZoomTutorial.
     */
    public ViewPagerAdapter(Context mContext, ArrayList<String> sDrawables) {
        this.sDrawables = sDrawables;
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        // The list must be non-null, because its size is read directly.
        return sDrawables.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ZoomImageView imageView = new ZoomImageView(mContext);
        imageView.setZoomTutorial(mZoomTutorial);
        imageView.setPosition(position);
        // Each time a page is built, the disk-cache clear runs on a new thread off the UI thread.
        // The image load below starts at once and does not wait for it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                GlideUtil.clearDiskCache(mContext);
            }
        }.start();
        GlideUtil.loadImageViewCache(App.getContext(),sDrawables.get(position),imageView,R.drawable.no_banner);
        // MATRIX scaling draws the bitmap through the view's image matrix instead of a fixed fit.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
