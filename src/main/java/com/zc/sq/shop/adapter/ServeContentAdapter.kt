/*
 * Shows each service option as a checkbox whose label is the item's name and whose ticked state
 * follows the item's check flag; no change listener is attached here.
 */
package com.zc.sq.shop.adapter

import androidx.appcompat.widget.AppCompatCheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ServeContentBean

class ServeContentAdapter(  layoutResId: Int) : BaseQuickAdapter<ServeContentBean, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: ServeContentBean) {
        val tv = helper.getView<AppCompatCheckBox>(R.id.checkbox_serve)
        tv.text=item.name
        tv.isChecked=item.check
    }
}
