/*
 * Handles the saveShouHou response started by SaveClickListener. On success it relabels the save
 * button "修改", so the next tap sends an update. It then takes the new record's id from the
 * returned JSON, stores it on the activity and reloads that record. On error it shows the server
 * message, or a generic toast when the message is null or empty.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.text.TextUtils
import android.widget.TextView
import cn.com.syrabex.common.utils.JsonUtils
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ShouHouDetailBean
import com.zc.sq.shop.http.HICallback
import retrofit2.Call

class SaveCallback(private val listener: SaveClickListener) : HICallback() {
    override fun onSuccess(call: Call<String?>?, data: String?) {
        listener.activity.dismissProgressDialog()
        listener.activity.showToast("保存成功")
        val mSaveBtn = listener.activity.findViewById<TextView>(R.id.tv_save_btn)
        mSaveBtn.text = "修改"
        // The id parsed here is what SubmitClickListener later requires before it submits, and
        // what the update path adds as "id".
        var bean = JsonUtils.parse(data, ShouHouDetailBean::class.java)
        listener.activity.id = bean.id
        listener.activity.queryShouhou(listener.activity.id)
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
