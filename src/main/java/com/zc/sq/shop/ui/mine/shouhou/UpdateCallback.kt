/*
 * Handles the updateShouHou response started by SaveClickListener in the "修改" state. Success hides
 * the progress dialog, shows a toast and closes the activity, whereas SaveCallback keeps the
 * activity open and reloads. Errors show the server message, or a generic failure toast when it is
 * null or empty.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.text.TextUtils
import com.zc.sq.shop.http.HICallback
import retrofit2.Call

class UpdateCallback(private val listener: SaveClickListener) : HICallback() {
    override fun onSuccess(call: Call<String?>?, data: String?) {
        listener.activity.dismissProgressDialog()
        listener.activity.showToast("修改成功")
        listener.activity.finish()
    }

    override fun onError(
        call: Call<String?>?,
        code: Int,
        msg: String?
    ) {
        listener.activity.dismissProgressDialog()
        if (TextUtils.isEmpty(msg)) {
            listener.activity.showToast("请求失败")
        } else {
            msg?.let {
                listener.activity.showToast(it)
            }
        }
    }
}
