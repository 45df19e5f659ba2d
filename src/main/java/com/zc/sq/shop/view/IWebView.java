/*
 * Reports to the ITouch listener, before each touch event is dispatched, whether the event carries
 * more than one pointer, then dispatches it normally. The callback cannot consume or change the
 * event. With no listener set, events pass through unchanged.
 */
package com.zc.sq.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

/**
 * 嵌在 ScrollView 里的 WebView：多指触摸（缩放）与单指滑动分别回调，由页面决定谁处理滑动
 */
public class IWebView extends WebView {
    private ITouch iTouch;

    public IWebView(Context context) {
        super(context);
    }

    public IWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ITouch getITouch() {
        return iTouch;
    }

    public void setITouch(ITouch iTouch) {
        this.iTouch = iTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (iTouch != null) {
            // Called on every event of a gesture, moves included, so the listener receives
            // repeated calls.
            if (ev.getPointerCount() > 1) {
                iTouch.onTouchPointerMult();
            } else {
                iTouch.onTouchPointerSingle();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ITouch {
        void onTouchPointerMult();

        void onTouchPointerSingle();
    }
}
