/*
 * Shows HartPartBean names as centered 32dp TextView cells and picks each cell's background from
 * its isCheck flag. The adapter only reads the flag, so whoever toggles it must call
 * notifyDataSetChanged before the cell redraws.
 */
package com.zc.sq.shop.adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import cn.com.syrabex.common.utils.DensityUtils
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.HartPartBean

/**
 * 受损部位：每格一个部位名称，选中与未选中的底色不同
 */
class HartPartdAdapter(private val context: Context, private val list: List<HartPartBean>) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val textView = convertView as TextView? ?: TextView(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32f))
            gravity = Gravity.CENTER
        }
        val item = list[position]
        textView.text = item.name
        // The background is set on every bind, in both branches, so a recycled cell never keeps
        // the background of the item it showed before.
        textView.setBackgroundResource(if (item.isCheck) R.drawable.icon_select_attr else R.drawable.shape_attr)
        return textView
    }
}
