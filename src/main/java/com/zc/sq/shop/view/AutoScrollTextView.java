/*
 * Sets single-line marquee ellipsizing and marks itself selected, because the marquee runs only on
 * a selected or focused view.
 */
package com.zc.sq.shop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行自动横向滚动（跑马灯）的 TextView，设置文字后自行滚动，stopScroll() 停止
 */
public class AutoScrollTextView extends AppCompatTextView {

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    public void stopScroll() {
        // Deselecting stops the marquee, and END then cuts long text with an ellipsis.
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
