/*
 * Keeps a header text view of height zero above the refreshable view. Once a downward drag from
 * the top passes the touch slop, onInterceptTouchEvent takes the gesture and onTouchEvent grows
 * the header. Releasing past the threshold starts refreshing, which lasts until the caller runs
 * onRefreshComplete. While refreshing, touches go to the content.
 */
package com.zc.sq.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：可刷新的 View 在顶部时下拉，拉过头部高度后松手进入刷新并回调 OnRefreshListener，
 * onRefreshComplete() 收起头部。布局里写在本 View 中的子 View 放进可刷新的 View。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final TextView mHeader;
    private final T mRefreshableView;
    private final int mTouchSlop;
    /**
     * 60dp in pixels. It is both the refresh threshold and the header's height while refreshing.
     */
    private final int mHeaderHeight;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    /**
     * Current header height, which decides on release whether to refresh.
     */
    private int mPull;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // super.addView bypasses the override below, which would otherwise hand these two views to
        // the refreshable view.
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Called from this constructor, so a subclass's own fields are not yet initialized when it
        // runs.
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** 创建被包裹、可刷新的 View */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的 View 是否已滚到顶部 */
    protected abstract boolean isReadyForPull();

    protected final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children from layout XML arrive here. If the refreshable view is not a ViewGroup, they
        // stay in this layout, after the header and that view.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting sends the rest of the gesture to onTouchEvent, and the child
                // receives a cancel.
                if (ev.getY() - mDownY > mTouchSlop && isReadyForPull()) mDragging = true;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) return false;
                // The header grows by half the drag distance, slop included. For example, with a
                // 180-pixel threshold at density 3, a refresh needs 360 pixels of drag.
                setHeaderHeight((int) Math.max(0, (event.getY() - mDownY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return false;
                mDragging = false;
                // Only a real release refreshes; a cancel always collapses the header.
                if (mPull >= mHeaderHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mRefreshing = true;
                    setHeaderHeight(mHeaderHeight);
                    if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this);
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return false;
    }

    private void setHeaderHeight(int height) {
        mPull = height;
        // Refreshing takes precedence, then past the threshold, else still pulling.
        // onRefreshComplete clears the flag first so that the label resets.
        mHeader.setText(mRefreshing ? "正在刷新..." : height >= mHeaderHeight ? "松开刷新" : "下拉刷新");
        mHeader.getLayoutParams().height = height;
        mHeader.requestLayout();
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
