/*
 * Binds an application's date, type and shop name to text views, and shows one of two fixed status
 * labels.
 */
package com.zc.sq.shop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ShopNewBean

class ShopNewAdapter(layoutResId: Int) :
    BaseQuickAdapter<ShopNewBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ShopNewBean) {

        helper?.setText(R.id.tv_date_applay, item.dates)
        helper?.setText(R.id.tv_leibie_applay, item.applyType)
        helper?.setText(R.id.tv_shop_name, item.shopName)
        // Only the exact string "0" picks the first label; any other status, null included, gets
        // the second.
        if (item.status == "0")  helper?.setText(R.id.tv_shop_statues, "暂无分配")  else  helper?.setText(R.id.tv_shop_statues, "已分派业务员")


    }

}
