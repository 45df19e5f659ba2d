/*
 * Holds the picked images as a grid of 80dp ImageView cells with 4dp margins. While fewer than
 * maxImgCount images are held, one trailing add cell is drawn with image_add_nor. Taps go to a
 * single listener, and the add cell is reported as -1.
 */
package com.zc.sq.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.syrabex.common.utils.DensityUtils;
import cn.com.syrabex.common.utils.GlideUtil;

import com.lzy.imagepicker.bean.ImageItem;
import com.zc.sq.shop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片宫格；未满 maxImgCount 张时末尾多一个"添加"格，点击它回调 position = -1
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private final Context mContext;
    private final int maxImgCount;
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> data) {
        // Keeps the caller's list itself, not a copy, so changes the caller makes to it appear
        // after the next notify. A null list becomes an empty one.
        mData = data == null ? new ArrayList<ImageItem>() : data;
        notifyDataSetChanged();
    }

    /** 已选图片（不含"添加"格） */
    public List<ImageItem> getImages() {
        // Returns a copy, so callers can change the result without touching the adapter's list.
        return new ArrayList<>(mData);
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 9, three images give 4 cells, the last being the add cell. Nine images
        // give 9 cells and no add cell.
        return mData.size() < maxImgCount ? mData.size() + 1 : mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        int margin = DensityUtils.dp2px(mContext, 4f);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 80f));
        lp.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ImageView imageView = (ImageView) holder.itemView;
        if (position < mData.size()) {
            GlideUtil.loadImageView(mContext, mData.get(position).path, imageView, R.drawable.icon_error_imag);
        } else {
            imageView.setImageResource(R.mipmap.image_add_nor);
        }
        // The listener is set again on each bind because cells are recycled between positions.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than capturing the bound one, since rows
                // may have moved. NO_POSITION means the row is being removed, and the tap is
                // dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClick(v, pos < mData.size() ? pos : -1);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
