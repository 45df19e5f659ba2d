/*
 * ViewPager that ignores touch input while noScroll is true, so pages change only through code.
 */
package com.zc.sq.shop.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Private, starts true and is never changed here, so both overrides always return false.
     */
    private boolean noScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (noScroll){
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves touches to the child views instead of letting the pager take over
        // swipes.
        if (noScroll){
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
