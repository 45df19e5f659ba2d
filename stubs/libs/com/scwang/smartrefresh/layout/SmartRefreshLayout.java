// Stand-in for SmartRefreshLayout 1.x: a frame around the content that asks for more when pulled up at the end (or autoLoadMore()).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private float mDownY;

    public SmartRefreshLayout(Context context) { this(context, null); }
    public SmartRefreshLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Pull-down refresh is never offered by this stand-in (the app only switches it off). */
    public RefreshLayout setEnableRefresh(boolean enabled) { return this; }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshState getState() { return mState; }

    /** Starts a load-more as a pull-up would: state Loading, then the listener. */
    public boolean autoLoadMore() {
        if (mLoadMoreListener == null || mState == RefreshState.Loading) return false;
        mState = RefreshState.Loading;
        // Calls the listener at once; the library animates the footer first.
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mState = RefreshState.None;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() { mState = RefreshState.None; }
        }, delayed);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 0
                && mDownY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !getChildAt(0).canScrollVertically(1)) {
            autoLoadMore();
        }
        return false;
    }
}
