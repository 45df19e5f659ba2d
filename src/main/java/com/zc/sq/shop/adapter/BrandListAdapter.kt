/*
 * Binds letter-sorted brand entries to rows showing a logo and a name. A row click passes the
 * brand's id, name and image URL to the listener. getSortLetters and getSortLettersFirstPosition
 * let a caller map a row to its letter and a letter to its first row.
 */
package com.zc.sq.shop.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.syrabex.common.utils.GlideUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.AZItemEntity
import com.zc.sq.shop.bean.BrandBean

/**
 * 按首字母排好序的车辆品牌列表
 */
class BrandListAdapter(private val list: List<AZItemEntity<BrandBean>>) :
    RecyclerView.Adapter<BrandListAdapter.ViewHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(brandId: String, name: String, carLogo: String)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivLogo: ImageView = view.findViewById(R.id.iv_brand_logo)
        val tvName: TextView = view.findViewById(R.id.tv_brand_name)
    }

    fun getSortLetters(position: Int): String = list[position].sortLetters

    /**
     * Returns -1 when no entry has that letter; when several match, the earliest row is returned.
     */
    fun getSortLettersFirstPosition(letter: String): Int = list.indexOfFirst { it.sortLetters == letter }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_brand_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val brand = list[position].value
        holder.tvName.text = brand.name
        GlideUtil.loadImageView(holder.itemView.context, brand.imgUrl, holder.ivLogo, R.drawable.icon_error_imag)
        // The listener is read at click time, so one set after binding still gets clicks.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(brand.id, brand.name, brand.imgUrl) }
    }
}
