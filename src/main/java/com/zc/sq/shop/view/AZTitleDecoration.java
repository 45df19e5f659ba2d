/*
 * Draws group headers in a RecyclerView whose adapter is a BrandListAdapter. getItemOffsets leaves
 * a header-height gap above the first item of each letter group, and onDraw paints that letter
 * into the gap. onDrawOver paints the topmost visible item's header pinned at the top. Groups are
 * read from the adapter's sort letters on every call, and with any other adapter no headers
 * appear.
 */
package com.zc.sq.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zc.sq.shop.adapter.BrandListAdapter;

/**
 * 按首字母分组的标题栏：每组第一项上方画字母，列表顶部的字母悬停
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    private final TitleAttributes mAttrs;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AZTitleDecoration(TitleAttributes attributes) {
        mAttrs = attributes;
        mPaint.setTextSize(attributes.textSize);
    }

    private static String letterAt(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Returns null for other adapters and for positions outside the list, such as the -1
        // reported by a child without an adapter position.
        if (!(adapter instanceof BrandListAdapter) || position < 0 || position >= adapter.getItemCount()) return null;
        return ((BrandListAdapter) adapter).getSortLetters(position);
    }

    private static boolean isFirstOfGroup(RecyclerView parent, int position) {
        String letter = letterAt(parent, position);
        // Position 0 starts a group whenever it has a letter; any later position starts one when
        // its letter differs from the previous item's.
        return letter != null && (position == 0 || !letter.equals(letterAt(parent, position - 1)));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, isFirstOfGroup(parent, parent.getChildAdapterPosition(view)) ? mAttrs.itemHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isFirstOfGroup(parent, position)) {
                // Draws the title in the gap reserved by getItemOffsets, directly above the child.
                drawTitle(c, parent, letterAt(parent, position), child.getTop() - mAttrs.itemHeight);
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) return;
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        String letter = letterAt(parent, position);
        if (letter == null) return;
        int top = 0;
        // When the next item opens a new group and the top item's bottom is above one header
        // height, the pinned header is pushed up. For example, height 90 and bottom 60 give top
        // -30, so its bottom meets the next group's header.
        if (isFirstOfGroup(parent, position + 1) && first.getBottom() < mAttrs.itemHeight) {
            top = first.getBottom() - mAttrs.itemHeight; // 下一组标题把当前悬停标题顶上去
        }
        drawTitle(c, parent, letter, top);
    }

    private void drawTitle(Canvas c, RecyclerView parent, String letter, int top) {
        mPaint.setColor(mAttrs.backgroundColor);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mAttrs.itemHeight, mPaint);
        mPaint.setColor(mAttrs.textColor);
        float baseline = top + mAttrs.itemHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
        c.drawText(letter, parent.getPaddingLeft() + mAttrs.textPadding, baseline, mPaint);
    }

    public static class TitleAttributes {
        /**
         * Header height in pixels, from 30dp. It is also the gap reserved above each group.
         */
        int itemHeight;
        int textPadding;
        /**
         * Read only once, in the decoration's constructor, so later changes do not reach the
         * paint.
         */
        float textSize;
        int textColor = Color.BLACK;
        int backgroundColor = Color.parseColor("#DFDFDF");

        public TitleAttributes(Context context) {
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
            textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        }
    }
}
