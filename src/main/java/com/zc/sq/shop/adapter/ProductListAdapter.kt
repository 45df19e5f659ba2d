/*
 * Binds one goods row: the title, quantity, a value whose prefix depends on type, a label chosen
 * by typeTag, and a cover image loaded with an error placeholder. The value and the label are
 * picked independently from two separate fields.
 */
package com.zc.sq.shop.adapter

import android.annotation.SuppressLint

import androidx.appcompat.widget.AppCompatImageView

import cn.com.syrabex.common.utils.GlideUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.DetailMall

class ProductListAdapter(layoutResId: Int) : BaseQuickAdapter<DetailMall, BaseViewHolder>(layoutResId) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: DetailMall) {
        val icon =  helper.getView<AppCompatImageView>(R.id.iv_cover)
        helper.setText(R.id.tv_title, item.goodsName)
        helper.setText(R.id.tv_num, "数量："+item.num.toString()+" ")
        // Type 1 shows the bare number, while types 2 and 3 get a "￥" prefix; for example, points
        // 50 with type 2 gives "￥50 ". Any other type leaves the field as it was from the holder's
        // previous binding.
        if(item.type==1){
            helper.setText(R.id.tv_scroe,item.points.toString()+" ")
        }else if(item.type==2){
            helper.setText(R.id.tv_scroe,"￥"+item.points.toString()+" ")
        }else if(item.type==3){
            helper.setText(R.id.tv_scroe,"￥"+item.points.toString()+" ")
        }
        // typeTag 0, 1 and 2 each pick their own label text. Other values leave the label
        // unchanged, as with type above.
        if(item.typeTag==0){
            helper.setText(R.id.tv_label,"积分：")
        }
        else if(item.typeTag==1){
            helper.setText(R.id.tv_label,"返利金额：")
        }
        else if(item.typeTag==2){
            helper.setText(R.id.tv_label,"抢购价格：")
        }
        GlideUtil.loadImageView(
            App.getContext(),
            item.newImgSrc,
            icon,
            R.drawable.icon_error_imag
        )
    }
}
