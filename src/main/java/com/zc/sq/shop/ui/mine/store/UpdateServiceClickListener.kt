/*
 * Saves only the service selection of an existing store. It needs a store id and a non-empty
 * service text, then sends id_2, selectIds and the text with UpdateStoreService and reports the
 * result.
 */
package com.zc.sq.shop.ui.mine.store

import android.view.View
import android.widget.TextView

import com.zc.sq.shop.R
import com.zc.sq.shop.http.HICallback

import retrofit2.Call

/** 修改服务内容：把当前选中的服务保存到已保存的门店。 */
object UpdateServiceClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        // Being a single object with no state, it finds its activity through the clicked view's
        // context, which must be MyStoreInfoActivity or the cast throws.
        val activity = v.context as MyStoreInfoActivity
        if (activity.id_2.isEmpty()) {
            activity.showToast("请先保存门店信息！")
            return
        }
        val content = activity.findViewById<TextView>(R.id.et_content).text.toString().trim()
        if (content.isEmpty()) {
            activity.showToast("请选择服务内容！")
            return
        }
        activity.showProgressDialog("保存中...")
        activity.mService!!.UpdateStoreService(activity.id_2, activity.selectIds, content).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                activity.dismissProgressDialog()
                activity.showToast("修改成功！")
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                activity.dismissProgressDialog()
                msg?.let { activity.showToast(it) }
            }
        })
    }
}
