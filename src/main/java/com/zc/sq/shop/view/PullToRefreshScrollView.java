/*
 * Supplies PullToRefreshBase with a ScrollView that stretches its content to fill the viewport,
 * and reports it ready for a pull only while that ScrollView is scrolled to its very top (offset
 * 0).
 */
package com.zc.sq.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新的 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }
}
