/*
 * Handles the merchant check response by reading two flags from the JSON body. A password flag of
 * "0" forces a password change first. Only otherwise does a store-info flag of "0" block the user
 * with a dialog that cannot be cancelled. Request codes 100 and 101 let MainActivity tell the two
 * returns apart.
 */
package com.zc.sq.shop.ui.main

import android.content.Intent
import android.util.Log

import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.mine.UpdatePasswordActivity1
import com.zc.sq.shop.ui.mine.store.MyStoreInfoActivity
import com.zc.sq.shop.utils.DialogHelper

import org.json.JSONObject

import retrofit2.Call

/**
 * 商家 二次验证
 */
class ModifySignCallback(private val activity: MainActivity) : HICallback() {
    override fun onSuccess(call: Call<String>?, data: String?) {
        Log.e("hel", data)
        val jsonObject = JSONObject(data)
        val isModifySign = jsonObject.getString("isModifySign")//是否完善门店信息
        val isModifyPassSign = jsonObject.getString("isModifyPassSign")//是否修改密码

        // Only the exact string "0" means not done; any other value is treated as done.
        if (isModifyPassSign == "0") {//未修改密码
            activity.startActivityForResult(
                Intent(
                    activity.mContext,
                    UpdatePasswordActivity1::class.java
                ), 100
            )
            activity.showToast("请先修改密码")
        } else {//完善门店信息
            if (isModifySign == "0") {//未完善信息
                // setCancelable(false) leaves the two buttons as the only way out: open store
                // info, or log out.
                DialogHelper.getConfirmDialog(activity.mContext, "提示",
                    "需完善门店信息才能使用后续功能！", "去完善", "退出账号",
                    { di, i ->
                        activity.startActivityForResult(
                            Intent(
                                activity.mContext,
                                MyStoreInfoActivity::class.java
                            ), 101
                        )
                    }, { di, i ->
                        activity.logout()
                    }).setCancelable(false).show()
            }
        }
    }

    override fun onError(call: Call<String>?, code: Int, msg: String?) {
        // Shows the server message as a toast only when one is given.
        msg?.let { activity?.showToast(it) }
        Log.e("hel", msg ?: "")
    }
}
