/*
 * On click, shows a loading dialog and asks the server to confirm the limited-goods order. Only a
 * successful reply moves on to toConfirmOrder, and both outcomes dismiss the dialog.
 */
package com.zc.sq.shop.ui.mall.buysale

import android.view.View

import com.zc.sq.shop.http.HICallback

import retrofit2.Call

class ConfirmOrderClickListener(private val activity: BuysSaleslDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.showProgressDialog("加载中...")
        activity.mService!!.LimitGoodsConfirmOrder()!!.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                activity.dismissProgressDialog()
                activity.toConfirmOrder()

            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                activity.dismissProgressDialog()
                msg?.let { activity.showToast(it) }
            }
        })

    }
}
