/*
 * Handles an order submission reply in the same way as PointsOrderCallback, except that no result
 * code is set. On success it opens OrderListActivity without extras and finishes
 * listener.activity; on error it shows the message when present.
 */
package com.zc.sq.shop.ui.order

import android.content.Intent
import com.zc.sq.shop.http.HICallback
import retrofit2.Call

class RushBuyOrderCallback (private val listener: SubmitOrderClickListener) : HICallback() {
    override fun onSuccess(call: Call<String?>?, data: String?) {
        listener.activity.dismissProgressDialog()
        listener.activity.showToast("提交成功")
        listener.activity.startActivity(Intent(listener.activity.mContext, OrderListActivity::class.java))
        listener.activity.finish()
    }

    override fun onError(call: Call<String?>?, code: Int, msg: String?) {
        listener.activity.dismissProgressDialog()
        if (msg != null) {
            listener.activity.showToast(msg)
        }
    }
}
