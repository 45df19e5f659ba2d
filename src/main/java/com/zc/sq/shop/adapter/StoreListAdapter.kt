/*
 * Shows each store's name and, after a fixed prefix, its quantity, which is joined to the prefix
 * by string concatenation.
 */
package com.zc.sq.shop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.storeItem

class StoreListAdapter(layoutResId: Int) :
    BaseQuickAdapter<storeItem, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: storeItem) {
        helper?.setText(R.id.tv_store_name, item.name)
        helper?.setText(R.id.tv_store_num, "数量：" + item.num)

    }

}
