/*
 * Shows home-page goods as cells with an image and a name, and loads each image through GlideUtil
 * with an error image on failure. The constructor's context is used only for inflating; when it is
 * null, the parent's context is used instead.
 */
package com.zc.sq.shop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.syrabex.common.utils.GlideUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.HomeGoodsBean

/**
 * 首页商品宫格
 */
class GoodsAdapter(private val list: List<HomeGoodsBean.GoodsArrBean>, private val context: Context?) :
    RecyclerView.Adapter<GoodsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivImg: ImageView = view.findViewById(R.id.iv_goods_img)
        val tvName: TextView = view.findViewById(R.id.tv_goods_name)
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_home_goods, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goods = list[position]
        holder.tvName.text = goods.name
        // The item view's context is used, so Glide ties the request to the lifecycle of the
        // screen showing the row.
        GlideUtil.loadImageView(holder.itemView.context, goods.imgUrl, holder.ivImg, R.drawable.icon_error_imag)
    }
}
