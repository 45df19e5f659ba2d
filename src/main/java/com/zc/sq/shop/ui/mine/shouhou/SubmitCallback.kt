/*
 * Handles the submitShouHou response started by SubmitClickListener. Success hides the progress
 * dialog, shows a toast and closes the activity. An error hides the dialog and shows the server
 * message only when one is given.
 */
package com.zc.sq.shop.ui.mine.shouhou

import com.zc.sq.shop.http.HICallback
import retrofit2.Call

class SubmitCallback(private val listener: SubmitClickListener) : HICallback() {
    override fun onSuccess(call: Call<String?>?, data: String?) {
        listener.activity.dismissProgressDialog()
        listener.activity.showToast("提交成功")
        listener.activity.finish()
    }

    override fun onError(
        call: Call<String?>?,
        code: Int,
        msg: String?
    ) {
        listener.activity.dismissProgressDialog()
        msg?.let {
            listener.activity.showToast(it)
        }
    }
}
