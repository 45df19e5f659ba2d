/*
 * Binds each video category to a text row. A checked category shows the select icon at the right
 * of its text with 15dp padding, and an unchecked one has every compound drawable cleared.
 */
package com.zc.sq.shop.adapter

import android.widget.TextView
import cn.com.syrabex.common.utils.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.VideoCategory

/**
 * 视频分类 Adapter（选中的分类带勾）
 */
class CategoryVideoAdapter(layoutResId: Int) :
    BaseQuickAdapter<VideoCategory, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: VideoCategory) {
        val tvName = helper.getView<TextView>(R.id.tv_category_name)
        tvName.text = item.name
        if (item.isCheck) {
            val drawable = mContext.resources.getDrawable(R.drawable.select_icon)
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            tvName.compoundDrawablePadding = DensityUtils.dp2px(mContext, 15f)
        } else {
            // Clearing is needed because rows are recycled: a view that last showed a checked item
            // would otherwise keep its icon.
            tvName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }
}
