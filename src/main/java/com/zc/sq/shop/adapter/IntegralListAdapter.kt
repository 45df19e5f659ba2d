/*
 * Fills each points-history row with the DetailBean's source, points and date, copied as given
 * without formatting.
 */
package com.zc.sq.shop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.DetailBean

class IntegralListAdapter(layoutResId: Int): BaseQuickAdapter<DetailBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: DetailBean) {
        helper.setText(R.id.tv_integral_name,item.source)
        helper.setText(R.id.tv_integral_point,item.points)
        helper.setText(R.id.tv_time,item.date)


    }
}
