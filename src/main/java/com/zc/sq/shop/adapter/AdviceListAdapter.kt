/*
 * Binds each ResultAdvice row to its item layout: three text fields are copied straight from the
 * bean, then two status badges are styled from flag strings. Each badge has exactly two states, so
 * every branch sets text, background and colour together, because recycled views otherwise keep
 * what the previous row set.
 */
package com.zc.sq.shop.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ResultAdvice

class AdviceListAdapter(layoutResId: Int) : BaseQuickAdapter<ResultAdvice, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ResultAdvice) {
        var tv_is_replay = helper.getView<TextView>(R.id.tv_is_replay)
        var tv_is_look = helper.getView<TextView>(R.id.tv_is_look)

        helper.setText(R.id.tv_advice_name, item.leaveOperator)
        helper.setText(R.id.tv_advice_time, item.leaveDate)
        helper.setText(R.id.tv_advice_content, item.leaveContent)

        // Only the exact string "1" counts as viewed; null, empty or any other value gets the
        // unviewed style.
        if(item.lookSignForLeave == "1"){
            tv_is_look.text = "已查看"
            tv_is_look.setBackgroundResource(R.drawable.shape_advice_looked)
            tv_is_look.setTextColor(mContext.resources.getColor(R.color.advice_look))
        }else{
            tv_is_look.text = "未查看"
            tv_is_look.setBackgroundResource(R.drawable.shape_advice_nolook)
            tv_is_look.setTextColor(mContext.resources.getColor(R.color.advice_no_look))
        }

        // The reply flag follows the same rule: "1" means replied, and anything else means not
        // replied.
        if(item.backSignForLeave == "1"){
            tv_is_replay.text="已回复"
            tv_is_replay.setBackgroundResource(R.drawable.shape_advice_replayed)
            tv_is_replay.setTextColor(mContext.resources.getColor(R.color.advice_repaly))
        }else{
            tv_is_replay.text="未回复"
            tv_is_replay.setBackgroundResource(R.drawable.shape_advice_noreplay)
            tv_is_replay.setTextColor(mContext.resources.getColor(R.color.advice_no_repaly))
        }

    }
}
