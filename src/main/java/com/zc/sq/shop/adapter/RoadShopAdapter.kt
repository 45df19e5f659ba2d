/*
 * Binds one dated record row with zebra striping, an action label and a coloured review state.
 * Whether the action reads "修改" or "查看" depends on the row's month and its review text.
 */
package com.zc.sq.shop.adapter

import android.annotation.SuppressLint
import android.widget.LinearLayout

import cn.com.syrabex.common.utils.time.DateUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.RoadListBean

class RoadShopAdapter (layoutResId: Int) : BaseQuickAdapter<RoadListBean, BaseViewHolder>(layoutResId) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: RoadListBean) {
        helper.setText(R.id.tv_dates, item.dates)
        val llShopItem =  helper.getView<LinearLayout>(R.id.ll_shop_item)
        // Even adapter positions get white and odd ones bg_color, so stripes follow the row's
        // position, not its data.
        if(helper.adapterPosition%2==0){
            llShopItem.setBackgroundResource(R.color.white)
        }else{
            llShopItem.setBackgroundResource(R.color.bg_color)
        }
        var currentYear = DateUtils.getCurrentYM()
        // Keeps only the first two dash-separated parts of dates; a "yyyy-MM-dd" value becomes
        // "yyyy-MM". It matches the current month only if DateUtils returns the same form.
        var istYear = item.dates.split("-")[0]+"-"+item.dates.split("-")[1]
        // Only a row from the current month that is not yet "已审核" offers "修改"; every other row
        // offers "查看".
        if(currentYear==istYear && !item.checkSign.contains("已审核"))//当前月份可以点修改
        {
            helper.setText(R.id.tv_look, "修改")
        }
        else
            helper.setText(R.id.tv_look, "查看")
        helper.setText(R.id.tv_state, item.checkSign)
        // The checks run in order, so a text containing "已审核" is green even if it also contains
        // another keyword. "不通过" and "待审核" both give red, and anything else gets the base colour.
        if( item.checkSign.contains("已审核")){
            helper.setTextColor(R.id.tv_state,mContext.resources.getColor(R.color.green_line))
        }else if(item.checkSign.contains("不通过")){
            helper.setTextColor(R.id.tv_state,mContext.resources.getColor(R.color.holo_red_light))
        }
        else if(item.checkSign.contains("待审核")) {
            helper.setTextColor(R.id.tv_state,mContext.resources.getColor(R.color.holo_red_light))
        }
        else {
            helper.setTextColor(R.id.tv_state,mContext.resources.getColor(R.color.base_text_color))
        }
        helper.setText(R.id.tv_scroe, item.scoreValue)
    }


}
