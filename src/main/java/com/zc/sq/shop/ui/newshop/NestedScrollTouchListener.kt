/*
 * While layout_lead is touched, stops its parent from intercepting events so that view can scroll
 * itself, and lets the parent intercept again on ACTION_UP. Returning false leaves every event
 * unconsumed.
 */
package com.zc.sq.shop.ui.newshop

import android.view.MotionEvent
import android.view.View

import com.zc.sq.shop.R

object NestedScrollTouchListener : View.OnTouchListener {
    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        //点击需要滚动的控件
        if (view!!.id == R.id.layout_lead) {
            view.getParent().requestDisallowInterceptTouchEvent(true)
            if (motionEvent!!.action == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }
}
