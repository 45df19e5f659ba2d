/*
 * Puts each TaiHaoBean's num into tv_taihao_num. It registers iv_delete as a child click, so
 * delete taps reach the adapter's item-child click listener.
 */
package com.zc.sq.shop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.TaiHaoBean

/**
 * 已扫描的胎号列表，每行带删除按钮
 */
class TaiHaoAdapter(layoutResId: Int) : BaseQuickAdapter<TaiHaoBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: TaiHaoBean) {
        helper.setText(R.id.tv_taihao_num, item.num)
        helper.addOnClickListener(R.id.iv_delete)
    }
}
