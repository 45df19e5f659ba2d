/*
 * Handles the server reply to a cart quantity change. On success it writes the new count into the
 * adapter row the dialog was opened for, redraws only that row and asks MainActivity to refresh
 * the cart count. On error it closes the progress dialog and shows the server message if there is
 * one.
 */
package com.zc.sq.shop.ui.fragment.cart

import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.main.MainActivity

import retrofit2.Call

class GoodNumUpdateCallback(
    private val confirmListener: GoodNumConfirmListener,
    private val input: String
) : HICallback() {
    override fun onSuccess(call: Call<String?>?, data: String?) {
        confirmListener.fragment.dismissProgressDialog()
        val data = confirmListener.fragment.mAdapter!!.data[confirmListener.adapterPosition]
        data.cartBean.cartNum = input.toInt().toString()
        confirmListener.fragment.mAdapter!!.notifyItemChanged(confirmListener.adapterPosition)
        (confirmListener.fragment.activity as MainActivity).getShopCartNum()
    }

    override fun onError(
        call: Call<String?>?,
        code: Int,
        msg: String?
    ) {
        confirmListener.fragment.dismissProgressDialog()
        if (msg != null) {
            confirmListener.fragment.showToast(msg)
        }
    }
}
