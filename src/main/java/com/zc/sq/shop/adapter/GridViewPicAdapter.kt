/*
 * Shows a list of ImgStr pictures as bare ImageView cells, with no layout file. Each new cell is
 * full width, 74dp tall and center-cropped. Its imgUrl goes to GlideUtil with an error drawable.
 */
package com.zc.sq.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.GlideUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ImgStr

/**
 * 横向一行的图片缩略图，每格就是一个 ImageView
 */
class GridViewPicAdapter(private val context: Context, private val list: List<ImgStr>) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The cast holds because this adapter only ever creates ImageViews, so any recycled view
        // is one. AbsListView.LayoutParams is the type a list or grid parent expects.
        val imageView = convertView as ImageView? ?: ImageView(context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 74f))
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        GlideUtil.loadImageView(context, list[position].imgUrl, imageView, R.drawable.icon_error_imag)
        return imageView
    }
}
