/*
 * Handles the OK button of a quantity dialog. It checks the typed number, sends it to the server
 * for one cart item, and on success patches that row and refreshes the cart count. The keyboard is
 * hidden on every path.
 */
package com.zc.sq.shop.ui.mall.buysale

import android.content.DialogInterface
import android.text.TextUtils
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.zc.sq.shop.bean.SQGoodsBean
import com.zc.sq.shop.http.HICallback

import retrofit2.Call

class CartNumConfirmListener(
    private val activity: BuyingSalesActivity,
    private val et_input: EditText,
    private val item: SQGoodsBean,
    private val adapterPosition: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val s = et_input.text.toString()
        if (TextUtils.isEmpty(s)) {
            activity.showToast("请输入数量")
        } else if ((s.toIntOrNull() ?: 0) > 0) {
            activity.mService?.UpdateShopCartNum(item.id, "" + s.toInt())?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    activity.dismissProgressDialog()
                    // The row at the position captured when the dialog was built is updated in
                    // place instead of reloading the list.
                    activity.mAdapter.data[adapterPosition].cartNum = "" + s.toInt()
                    activity.mAdapter.notifyItemChanged(adapterPosition)
                    activity.getShopCartNum()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    activity.dismissProgressDialog()
                    msg?.let { activity.showToast(it) }
                }
            })
        } else {
            activity.showToast("请输入大于0的数量")
        }
        KeyboardUtils.hideSoftInput(et_input)
    }
}
