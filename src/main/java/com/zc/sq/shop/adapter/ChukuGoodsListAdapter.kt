/*
 * A ListView adapter that shows each goods line's name and quantity. It reuses the recycled view
 * when one is handed back, and a null list gives no rows.
 */
package com.zc.sq.shop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.DataList

/**
 * 出库记录里的商品明细：商品名 + 数量
 */
class ChukuGoodsListAdapter(private val list: List<DataList>?, private val context: Context) : BaseAdapter() {
    override fun getCount(): Int = list?.size ?: 0

    override fun getItem(position: Int): Any? = list?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_listview_chuku_goods, parent, false)
        // getCount is 0 for a null list, so getView is only reached when the list exists and the
        // position is in range.
        val item = list!![position]
        view.findViewById<TextView>(R.id.tv_goodsname).text = item.goodsName
        view.findViewById<TextView>(R.id.tv_goodsnum).text = item.num.toString()
        return view
    }
}
