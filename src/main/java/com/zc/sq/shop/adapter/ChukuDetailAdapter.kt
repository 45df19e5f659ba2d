/*
 * Shows each DataList entry with its goods name and count, plus a grid of its tyreNums drawn by
 * TaiHaoGridViewAdapter.
 */
package com.zc.sq.shop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.DataList
import com.zc.sq.shop.view.MyGridview

class ChukuDetailAdapter(layoutResId: Int): BaseQuickAdapter<DataList, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: DataList) {
        var myGridView = helper.getView<MyGridview>(R.id.gridview)

        helper.setText(R.id.tv_goodsname,item.goodsName)
        helper.setText(R.id.tv_goodsnum,item.num.toString())

        // A new grid adapter is built on every bind, so a recycled row always shows the current
        // item's numbers.
        myGridView.adapter = TaiHaoGridViewAdapter(item.tyreNums,mContext)
    }
}
