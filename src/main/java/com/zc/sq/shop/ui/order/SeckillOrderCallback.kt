/*
 * Starts the polling loop for a submitted order: a successful reply body is passed as the uuid to
 * getLunxunSubmit, which runs until a final status arrives.
 */
package com.zc.sq.shop.ui.order

import com.zc.sq.shop.http.HICallback
import retrofit2.Call

class SeckillOrderCallback(private val listener: SubmitOrderClickListener) : HICallback() {
    override fun onSuccess(call: Call<String?>?, data: String?) {
        listener.activity.dismissProgressDialog()
        // A null body only dismisses the dialog, so polling never starts.
        if (data != null) {
            listener.activity.getLunxunSubmit(data)
        }
    }

    override fun onError(call: Call<String?>?, code: Int, msg: String?) {
        listener.activity.dismissProgressDialog()
        if (msg != null) {
            listener.activity.showToast(msg)
        }
    }
}
