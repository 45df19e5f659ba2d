/*
 * Turns on justification in the constructor, according to the platform level.
 */
package com.zc.sq.shop.view;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 两端对齐的 TextView（公司简介等长段中文）
 */
public class AdaptableTextView extends AppCompatTextView {

    public AdaptableTextView(Context context) {
        this(context, null);
    }

    public AdaptableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AdaptableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // API 35 and later stretch spacing between characters, and 26 to 34 stretch only between
        // words. Below 26 the text stays unjustified, since setJustificationMode does not exist
        // there.
        if (Build.VERSION.SDK_INT >= 35) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_CHARACTER); // 中文逐字对齐
        } else if (Build.VERSION.SDK_INT >= 26) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
