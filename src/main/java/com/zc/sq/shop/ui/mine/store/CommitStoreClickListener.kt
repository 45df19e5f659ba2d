/*
 * Sends the saved store for review after a confirmation dialog. On success it closes the screen,
 * and on error it shows the server message. The store must have been saved in this session or
 * already have an id.
 */
package com.zc.sq.shop.ui.mine.store

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.zc.sq.shop.http.HICallback

import retrofit2.Call

/** 提交门店信息审核（commitStore），提交后不可再修改。 */
class CommitStoreClickListener(private val activity: MyStoreInfoActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Passes when either isSaved is set or id_2 is non-empty, since commitStore needs that id.
        if (!activity.isSaved && activity.id_2.isEmpty()) {
            activity.showToast("请先保存门店信息！")
            return
        }
        AlertDialog.Builder(activity).setMessage("提交后将不能修改，确定提交吗？")
            .setPositiveButton("确定") { _, _ -> commit() }
            .setNegativeButton("取消", null).show()
    }

    private fun commit() {
        activity.showProgressDialog("提交中...")
        activity.mService!!.commitStore(activity.id_2).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                activity.dismissProgressDialog()
                activity.showToast("提交成功！")
                activity.finish()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                activity.dismissProgressDialog()
                msg?.let { activity.showToast(it) }
            }
        })
    }
}
