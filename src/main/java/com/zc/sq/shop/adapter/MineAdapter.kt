/*
 * Binds each MineItemBean to a row by setting its imageRes drawable as the icon view's background
 * and its title as the row text.
 */
package com.zc.sq.shop.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.MineItemBean

class MineAdapter(layoutResId: Int) : BaseQuickAdapter<MineItemBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: MineItemBean) {
        val icon = helper.getView<AppCompatImageView>(R.id.item_icon)
        icon.setBackgroundResource(item.imageRes)
        helper.setText(R.id.item_title, item.title)
    }

}
