/*
 * Shows a sectioned stock-in list with two view types. Type 1 is a full-width header row with the
 * date and total count. Type 2 is a goods row holding a grid of numbers. Each bean's item type
 * selects its layout through the addItemType mapping in init.
 */
package com.zc.sq.shop.adapter

import android.annotation.SuppressLint

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.FullSpanUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.RukuDataBean
import com.zc.sq.shop.view.MyGridview

class RukuListAdapter(data: List<RukuDataBean>) :
    BaseMultiItemQuickAdapter<RukuDataBean, BaseViewHolder>(data) {

    init {
        // The type numbers must match what each RukuDataBean reports as its item type; they are
        // also used by the full-span calls and in convert.
        addItemType(1, R.layout.item_listview_ruku_header)
        addItemType(2, R.layout.item_listview_ruku_list)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // These two hooks work together to make type-1 headers span the full row. The first one
        // acts when the adapter is attached to the list, and the second when each holder is
        // attached.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: RukuDataBean) {
        when (helper.itemViewType) {
            1 -> {
                helper.setText(R.id.tv_ruku_date, "入库日期：" + item.date)
                helper.setText(R.id.tv_ruku_num, item.detailSumNum.toString())
            }
            2 ->{
                helper.setText(R.id.tv_title_ruku, item.goodsName)
                val gridView = helper.getView<MyGridview>(R.id.grd_taihao)
                // A new grid adapter is built from tyreNums on every bind, so a recycled grid
                // never shows the previous item's numbers.
                gridView.adapter =  TaiHaoGridViewAdapter(item.tyreNums,mContext)
            }
        }
    }

}
