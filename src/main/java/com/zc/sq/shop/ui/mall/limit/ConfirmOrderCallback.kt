/*
 * Handles the reply to the limited-sale confirm-order request, reaching the activity through the
 * listener that started it, and opens the confirm-order step whether the request succeeds or
 * fails.
 */
package com.zc.sq.shop.ui.mall.limit

import com.zc.sq.shop.http.HICallback
import retrofit2.Call

class ConfirmOrderCallback(private val listener: ConfirmOrderClickListener):HICallback(){
    override fun onSuccess(call: Call<String>?, data: String?) {
        listener.activity.dismissProgressDialog()
        listener.activity.toConfirmOrder()
    }

    override fun onError(call: Call<String>?, code: Int, msg: String?) {
        listener.activity.dismissProgressDialog()
        //请求失败时也进入确认订单
        listener.activity.toConfirmOrder()
        // On failure the server message is toasted after navigation starts; a null message is
        // skipped silently.
        if (msg != null) {
            listener.activity.showToast(msg)
        }
    }

}
