/*
 * Binds one row per month of store-inspection records, showing the month, the inspection result
 * text and whether photos exist. The action label depends on whether the row is the current month,
 * on the result and on the photo count. Result colours come from substring matching, and row
 * backgrounds alternate by position.
 */
package com.zc.sq.shop.adapter

import android.widget.LinearLayout
import android.widget.TextView

import cn.com.syrabex.common.utils.time.DateUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.XunListBean

class XunShopAdapter(layoutResId: Int) :
    BaseQuickAdapter<XunListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: XunListBean) {
        helper.setText(R.id.tv_month_item, item.month)
        // Pads a one-digit month so it compares in year-dash-two-digit-month form; month "3" gives
        // year + "-03", while month "11" gives year + "-11".
        val currentDateTime=if (item.month.length==1)item.year+ "-"+"0"+item.month else item.year+ "-"+item.month
        if (DateUtils.getCurrentYM() == currentDateTime) {
            // This is exact equality, so "不合格" does not count as passed here; only current-month
            // rows that have not passed get the add or change label, and imgCount picks which one.
            if (item.checkSign == "合格") {
                helper.setText(R.id.tv_look, "查看")
            } else {
               if ( item.imgCount <= 0) {
                    helper.setText(R.id.tv_look, "添加")
                }else{
                    helper.setText(R.id.tv_look, "修改")
                }
            }
        } else {
            helper.setText(R.id.tv_look, "查看")
        }
        val ll_shop_item = helper.getView<LinearLayout>(R.id.ll_shop_item)
        val tv_is_hege = helper.getView<TextView>(R.id.tv_is_hege)

        if ((helper.adapterPosition) % 2 == 0){
            ll_shop_item.setBackgroundResource(R.color.white)
        }else{
            ll_shop_item.setBackgroundResource(R.color.bg_color)
        }
        if (item.checkSign.contains("未巡店")){
            tv_is_hege.setTextColor(mContext.resources.getColor(R.color.base_text_color))
        }else if (item.checkSign.contains("待审核") || item.checkSign.contains("不合格")){
            tv_is_hege.setTextColor(mContext.resources.getColor(R.color.holo_red_light))
        }else if (item.checkSign.contains("合格")){
            tv_is_hege.setTextColor(mContext.resources.getColor(R.color.green_line))
        }else{
            tv_is_hege.setTextColor(mContext.resources.getColor(R.color.base_text_color))
        }
        helper.setText(R.id.tv_is_hege, item.checkSign)
       if ( item.imgCount <= 0) {
            helper.setText(R.id.tv_is_paizhao, "否")
        }else{
            helper.setText(R.id.tv_is_paizhao, "是")
        }

    }

}
