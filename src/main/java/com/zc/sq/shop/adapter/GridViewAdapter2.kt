/*
 * Binds a list of ClassArrBean entries to an AdapterView, one cell per entry. getView sets each
 * entry's name in tv_class_name and passes its imgUrl to GlideUtil, with icon_error_imag as the
 * error image.
 */
package com.zc.sq.shop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import cn.com.syrabex.common.utils.GlideUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.HomeGoodsBean

/**
 * 首页横向的积分商城分类（图标 + 名称）
 */
class GridViewAdapter2(private val context: Context, private val list: List<HomeGoodsBean.ClassArrBean>) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled cell is reused when the widget supplies one. Otherwise item_home_class is
        // inflated with attachToRoot false, because the AdapterView adds the returned view itself.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_home_class, parent, false)
        val item = list[position]
        view.findViewById<TextView>(R.id.tv_class_name).text = item.name
        GlideUtil.loadImageView(context, item.imgUrl, view.findViewById<ImageView>(R.id.iv_class_img), R.drawable.icon_error_imag)
        return view
    }
}
