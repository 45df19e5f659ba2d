/*
 * Shows each SQGoodsBean in a purchase list with its name, cart quantity, price label, purchasable
 * count and image. Taps on the minus, plus and quantity views go to an OnAddSubClickListener
 * assigned from outside. The listener is lateinit, so each tap first checks that it is initialized
 * and does nothing otherwise.
 */
package com.zc.sq.shop.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cn.com.syrabex.common.utils.GlideUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.SQGoodsBean

class BuySalesAdapter(layoutResId: Int) : BaseQuickAdapter<SQGoodsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: SQGoodsBean) {
        var iv_goods_img =  helper.getView<AppCompatImageView>(R.id.iv_goods_img)
        var tv_shop_sub = helper.getView<TextView>(R.id.tv_shop_sub)
        var tv_shop_add = helper.getView<TextView>(R.id.tv_shop_add)
        var tv_shop_number = helper.getView<TextView>(R.id.tv_shop_number)

        helper.setText(R.id.tv_goods_name, item.goodsName)
        helper.setText(R.id.tv_shop_number, item.cartNum)

        // The rebate amount takes priority: if balanceMoney is non-empty it is shown and price is
        // ignored. If both are empty, no price text is set on this bind.
        if (item.balanceMoney.length > 0){
            helper.setText(R.id.tv_goods_price,"抢购返利金额￥"+item.balanceMoney)
        }else if(item.price.length > 0){
            helper.setText(R.id.tv_goods_price,"抢购价格￥"+item.price)
        }
        helper.setText(R.id.tv_buy_num,"可采购数量："+item.lsdAlreadyNum)

        GlideUtil.loadImageView( App.getContext(),item.newImgSrc,iv_goods_img,R.drawable.icon_error_imag )


        helper.addOnClickListener(R.id.tv_shop_sub)
        helper.addOnClickListener(R.id.tv_shop_add)

        // helper.adapterPosition is read when the tap happens, not when the row is bound, so the
        // listener gets the row's current position.
        tv_shop_sub.setOnClickListener(View.OnClickListener {
            if(::onAddSubClickListener.isInitialized){
                onAddSubClickListener.toSub(item,helper.adapterPosition)
            }

        })

        tv_shop_add.setOnClickListener(View.OnClickListener {

            if(::onAddSubClickListener.isInitialized){
                onAddSubClickListener.toAdd(item,helper.adapterPosition)
            }
        })

        tv_shop_number.setOnClickListener(View.OnClickListener {

            if(::onAddSubClickListener.isInitialized){
                onAddSubClickListener.goodNum(item,helper.adapterPosition)
            }
        })


    }

    /**
     * Callbacks for the quantity controls; each gets the bound bean and the row's adapter
     * position.
     */
    interface OnAddSubClickListener {
        fun toSub(item: SQGoodsBean,adapterPosition : Int)
        fun toAdd(item: SQGoodsBean,adapterPosition : Int)
        fun goodNum(item: SQGoodsBean,adapterPosition: Int)


    }


    /**
     * The host must assign this before taps take effect; until then the isInitialized checks
     * ignore them.
     */
    lateinit var onAddSubClickListener: OnAddSubClickListener



}
