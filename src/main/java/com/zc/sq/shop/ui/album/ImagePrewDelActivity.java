/*
 * Previews a list of picked images in a ViewPager with an "n/total" counter and a delete button.
 * One list, mImageItems, is shared by the pager adapter, the counter and delete(). Both delete()
 * and onTitleBack put that list into the result before the screen closes.
 */
package com.zc.sq.shop.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.zc.sq.shop.BaseActivity;
import com.zc.sq.shop.R;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;

/**
 * 图片预览（可删除）。入参 extra_image_items、selected_image_position；
 * 返回 RESULT_CODE_BACK(1005) 带剩余的 extra_image_items，删除时另带被删图片的 path 和 name。
 */
public class ImagePrewDelActivity extends BaseActivity {

    private ArrayList<ImageItem> mImageItems;
    private ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview_del;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        // A missing extra becomes an empty list, so the adapter and the counter never read null.
        if (mImageItems == null) mImageItems = new ArrayList<>();
        TextView count = findViewById(R.id.tv_count);
        mViewPager = findViewById(R.id.gallery_img);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageItems.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePrewDelActivity.this);
                // Each page gets a fresh ImageView, which Glide fills from the item's path.
                Glide.with(ImagePrewDelActivity.this).load(mImageItems.get(position).path).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page index 2 of 5 shows "3/5".
                count.setText((position + 1) + "/" + mImageItems.size());
            }
        });
        int position = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
        mViewPager.setCurrentItem(position);
        // Set directly so the counter is correct from the start, including when the first page is
        // shown and no page change happens.
        count.setText((position + 1) + "/" + mImageItems.size());
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_del).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("要删除这张照片吗？")
                .setPositiveButton("确定", (d, w) -> delete())
                .setNegativeButton("取消", null).show());
    }

    private void delete() {
        // With no images there is nothing to remove, and the screen stays open.
        if (mImageItems.isEmpty()) return;
        // Removes the page on screen now, not the one the screen opened on. The pager is not
        // refreshed because the activity finishes right after.
        ImageItem removed = mImageItems.remove(mViewPager.getCurrentItem());
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        intent.putExtra("path", removed.path);
        intent.putExtra("name", removed.name);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        finish();
    }

    @Override
    public void onTitleBack() {
        // Returns the list without path or name extras, so the caller can tell a plain back from a
        // delete.
        Intent intent = new Intent();
        intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        super.onTitleBack();
    }
}
