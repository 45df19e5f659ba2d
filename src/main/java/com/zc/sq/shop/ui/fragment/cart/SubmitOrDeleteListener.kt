/*
 * Bottom button of the cart list. It collects the checked cart rows and, in edit mode, asks for
 * confirmation, deletes them on the server in one call and reloads the cart. Otherwise it turns
 * them into DetailMall entries and opens ConfirmOrderActivity, but refuses a selection that mixes
 * rebate goods with flash-price goods.
 */
package com.zc.sq.shop.ui.fragment.cart

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.zc.sq.shop.bean.CartBean
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.order.ConfirmOrderActivity

import retrofit2.Call

/** 购物车底部按钮：编辑状态下删除选中的商品，否则用选中的商品提交订单。 */
class SubmitOrDeleteListener(val fragment: ShopFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Rows without a cartBean are dropped by mapNotNull, so only checked goods rows count.
        val checked = fragment.mAdapter.data.mapNotNull { it.cartBean }.filter { it.isCheck }
        if (checked.isEmpty()) {
            fragment.showToast(if (fragment.isEdit) "请选择要删除的商品" else "请选择要结算的商品")
            return
        }
        if (fragment.isEdit) {
            AlertDialog.Builder(fragment.activity!!).setMessage("确定删除选中的商品吗？")
                .setPositiveButton("确定") { _, _ -> delete(checked) }
                .setNegativeButton("取消", null).show()
        } else {
            submit(checked)
        }
    }

    private fun delete(checked: List<CartBean>) {
        // The ids go as one comma-separated string, for example "12,15" for two checked rows.
        fragment.mService?.DeleteShopCartNum(checked.joinToString(",") { it.id })?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                fragment.showToast("删除成功")
                fragment.getCartList()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                fragment.dismissProgressDialog()
                msg?.let { fragment.showToast(it) }
            }
        })
    }

    private fun submit(checked: List<CartBean>) {
        val goodsList = ArrayList<DetailMall>()
        for (cart in checked) {
            // A non-empty balanceMoney marks a rebate item: its rebate amount is sent as the price
            // with typeTag 1, otherwise price is sent with typeTag 2. Type 3 marks a cart purchase
            // and ids carries the cart row id.
            val rebate = !cart.balanceMoney.isNullOrEmpty()
            goodsList.add(DetailMall(cart.goodsId, cart.goodsName, cart.newImgSrc, if (rebate) cart.balanceMoney else cart.price,
                "", cart.id, cart.cartNum.toInt(), 3, if (rebate) 1 else 2))
        }
        // Comparing every entry with the first rejects a mixed selection before any screen is
        // opened.
        if (goodsList.any { it.typeTag != goodsList[0].typeTag }) {
            fragment.showToast("不能同时结算抢购价格商品和返利价格商品，请选择一种状态的商品")
            return
        }
        // The list travels inside a Bundle under goodsList, which is itself the goodsList extra.
        // parentId and id are empty here, while LimitKillDetailActivity fills them with its own
        // ids.
        fragment.startActivity(Intent(fragment.activity, ConfirmOrderActivity::class.java)
            .putExtra("parentId", "").putExtra("id", "")
            .putExtra("goodsList", Bundle().apply { putParcelableArrayList("goodsList", goodsList) }))
    }
}
