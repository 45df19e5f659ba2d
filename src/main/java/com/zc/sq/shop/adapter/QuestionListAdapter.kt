/*
 * Binds a question row with its title, its initiator after the "发起人：" prefix, and its effect date,
 * all taken straight from the bean.
 */
package com.zc.sq.shop.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.QuestionBean

class QuestionListAdapter(layoutResId: Int) :
    BaseQuickAdapter<QuestionBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: QuestionBean) {
        helper.setText(R.id.item_tvTitle, item.title)
        val tvState =  helper.getView<TextView>(R.id.item_tvState)

        helper.setText(R.id.item_tvName, "发起人："+item.effectOperator)
        helper.setText(R.id.item_tvDate,item.effectDate)
    }
}
