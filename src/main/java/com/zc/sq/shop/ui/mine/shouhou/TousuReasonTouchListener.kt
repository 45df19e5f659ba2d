/*
 * Stateless shared listener. It returns false, so the touched view still handles every event
 * itself.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.view.MotionEvent
import android.view.View
import com.zc.sq.shop.R

/** 投诉原因输入框自身滚动时不让外层滚动视图拦截。 */
object TousuReasonTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (v?.id == R.id.et_tousu_reason) {
            // Blocks parent interception on every event except ACTION_UP, which releases it again.
            v.parent.requestDisallowInterceptTouchEvent(event?.action != MotionEvent.ACTION_UP)
        }
        return false
    }
}
