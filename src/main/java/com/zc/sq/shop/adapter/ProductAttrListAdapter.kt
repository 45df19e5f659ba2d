/*
 * Binds one selectable attribute row: the row's text view shows the item's name, and when the item
 * is marked checked it also shows the selection icon. Checked state is read from the item on every
 * bind, so the list's owner must update isCheck and refresh the row.
 */
package com.zc.sq.shop.adapter

import android.widget.TextView

import cn.com.syrabex.common.utils.DensityUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.AttrValueResponse

/**
 * Description 类别分类 Adapter
 */
class ProductAttrListAdapter(layoutResId: Int) :
    BaseQuickAdapter<AttrValueResponse, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: AttrValueResponse) {
        val tvCategoryName = helper.getView<TextView>(R.id.tv_category_type)
        tvCategoryName.text = item.name
        if (item.isCheck) {
            // Puts the icon at the right end with a 15dp gap. Rows that are not checked have their
            // drawables cleared below, because a recycled view may still hold the icon from an
            // earlier checked item.
            val drawable = mContext.resources.getDrawable(R.drawable.select_icon)
            tvCategoryName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            tvCategoryName.compoundDrawablePadding = DensityUtils.dp2px(mContext, 15f)
        } else {
            tvCategoryName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }


}
