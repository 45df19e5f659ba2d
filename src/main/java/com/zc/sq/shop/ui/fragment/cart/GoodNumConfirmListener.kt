/*
 * Confirm button of the cart quantity dialog: a positive typed count goes to UpdateShopCartNum
 * with GoodNumUpdateCallback, any other input only shows a hint, and the keyboard is hidden in
 * every case.
 */
package com.zc.sq.shop.ui.fragment.cart

import android.content.DialogInterface
import android.text.TextUtils
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.zc.sq.shop.bean.CartBean

class GoodNumConfirmListener(
    val fragment: ShopFragment,
    private val et_input: EditText,
    private val item: CartBean,
    val adapterPosition: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        val s = et_input.text.toString()
        if (TextUtils.isEmpty(s)) {
            fragment.showToast("请输入数量")
        } else if ((s.toIntOrNull() ?: 0) > 0) {
            fragment.mService?.UpdateShopCartNum(item.id, "" + s.toInt())
                ?.enqueue(GoodNumUpdateCallback(this, "" + s.toInt()))
        } else {
            // Reached for 0, negatives and text that is not an int, such as "abc" or
            // "99999999999", since toIntOrNull yields null and that counts as 0.
            fragment.showToast("请输入大于0的数量")
        }
        KeyboardUtils.hideSoftInput(et_input)
    }
}
