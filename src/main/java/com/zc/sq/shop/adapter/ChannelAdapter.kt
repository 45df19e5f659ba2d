/*
 * Binds each SQGoodsBean to a name, a price label built from item.price, and an image loaded
 * through GlideUtil that falls back to R.drawable.icon_error_imag.
 */
package com.zc.sq.shop.adapter

import androidx.appcompat.widget.AppCompatImageView
import cn.com.syrabex.common.utils.GlideUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.SQGoodsBean

class ChannelAdapter(layoutResId: Int) : BaseQuickAdapter<SQGoodsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: SQGoodsBean) {
        var iv_goods_img = helper.getView<AppCompatImageView>(R.id.iv_goods_img)

        helper.setText(R.id.tv_goods_name,item.goodsName)
        helper.setText(R.id.tv_goods_price,"价格：￥"+item.price)


        // The loader gets the application context, not the row's context.
        GlideUtil.loadImageView( App.getContext(),item.newImgSrc,iv_goods_img,R.drawable.icon_error_imag )

    }
}
