/*
 * Adds nothing to ImagePickerAdapter, whose construction and behaviour it keeps. Its listener
 * interface extends the parent's, so setOnItemClickListener accepts either kind.
 */
package com.zc.sq.shop.adapter;

import android.content.Context;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.List;

/**
 * 与 ImagePickerAdapter 相同的已选图片宫格（门店、售后、巡店等页面用）
 */
public class ImagePickerAdapter1 extends ImagePickerAdapter {

    public ImagePickerAdapter1(Context context, List<ImageItem> data, int maxImgCount) {
        super(context, data, maxImgCount);
    }

    public interface OnRecyclerViewItemClickListener extends ImagePickerAdapter.OnRecyclerViewItemClickListener {
    }
}
