/*
 * Shows each DetailMall product with its name and unit in parentheses, its points value, and a
 * cover image loaded through GlideUtil with an error fallback.
 */
package com.zc.sq.shop.adapter

import androidx.appcompat.widget.AppCompatImageView
import cn.com.syrabex.common.utils.GlideUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.DetailMall

class IntegralProductAdapter(layoutResId: Int): BaseQuickAdapter<DetailMall, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: DetailMall) {
        var iv_cover = helper.getView<AppCompatImageView>(R.id.iv_cover)

        // For example, goodsName "Tyre" and unitName "pc" produce "Tyre(pc)".
        helper.setText(R.id.tv_product_name,item.goodsName+"("+item.unitName+")")
        // Appending a space makes this a String before it reaches setText.
        helper.setText(R.id.tv_product_integral ,item.points +" ")

        GlideUtil.loadImageView( App.getContext(),item.newImgSrc,iv_cover,R.drawable.icon_error_imag )
    }
}
