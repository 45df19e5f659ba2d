package com.zc.sq.shop.ui.fragment.cart

import com.zc.sq.shop.bean.CartListBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.main.MainActivity

import retrofit2.Call

class ShopFragmentGoodNumClosure1x1(
    private val closure: ShopFragmentGoodNumClosure,
    private val input: String
) : HICallback() {
    override fun onSuccess(call: Call<String?>?, data: String?) {
        closure.fragment.dismissProgressDialog()
        val data = closure.fragment.mAdapter!!.data[closure.adapterPosition] as CartListBean
        data.cartBean.cartNum = input.toInt().toString()
        closure.fragment.mAdapter!!.notifyItemChanged(closure.adapterPosition)
        (closure.fragment.activity as MainActivity).getShopCartNum()
    }

    override fun onError(
        call: Call<String?>?,
        code: Int,
        msg: String?
    ) {
        closure.fragment.dismissProgressDialog()
        if (msg != null) {
            closure.fragment.showToast(msg)
        }
    }
}
