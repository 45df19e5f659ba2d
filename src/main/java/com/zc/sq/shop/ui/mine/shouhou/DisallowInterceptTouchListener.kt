/*
 * Shared stateless touch listener for the view with id recyclerView. It stops that view's parent
 * from intercepting touch events while the finger is down, so the list can scroll inside a
 * scrolling parent.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.view.MotionEvent
import android.view.View
import com.zc.sq.shop.R

object DisallowInterceptTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (v?.id) {
            R.id.recyclerView -> {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event?.action == MotionEvent.ACTION_UP) {
                    // Only ACTION_UP releases the request here; ACTION_CANCEL does not.
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // Returning false leaves the event to the view itself, so its own scrolling still runs.
        return false
    }
}
