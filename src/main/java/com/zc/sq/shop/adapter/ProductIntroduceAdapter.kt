/*
 * Binds one product card. It sets the name and loads the image with an error placeholder, then
 * builds a flow of tag chips from chakraTypesNames and shows a new-product badge. The tag views
 * are rebuilt on every bind. The badge shows only when isNewSign equals "1".
 */
package com.zc.sq.shop.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.GlideUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.GoodsArr
import com.zc.sq.shop.view.FlowGroupView

class ProductIntroduceAdapter(layoutResId: Int) :
    BaseQuickAdapter<GoodsArr, BaseViewHolder>(layoutResId) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: GoodsArr) {
        val imgUrl = helper.getView<ImageView>(R.id.iv_img)
        val llBiaoQian = helper.getView<FlowGroupView>(R.id.fl_biaoqian)
        val tv_newProduct = helper.getView<TextView>(R.id.tv_new_product)
        helper.setText(R.id.tv_products, item.name)
        GlideUtil.loadImageView(App.getContext(), item.imgUrl, imgUrl, R.drawable.icon_error_imag)
        // A null or empty name list hides the whole flow group instead of leaving an empty strip.
        if (item.chakraTypesNames != null && item.chakraTypesNames.size != 0) {
            llBiaoQian.setVisibility(View.VISIBLE)
            // Recycled holders still contain the previous item's chips, so the group is cleared
            // before new ones are added.
            llBiaoQian.removeAllViews()
            for (title in item.chakraTypesNames) {
                // Each chip is created in code with wrap-content size and a 3dp margin on all
                // sides. For example, three names give three chips, each spaced 6dp from its
                // neighbour because the adjacent margins add up.
                val textView = TextView(mContext)
                val lp = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val mLeft = DensityUtils.dp2px(mContext, 3f)
                val top = DensityUtils.dp2px(mContext, 3f)
                lp.setMargins(mLeft, top, mLeft, top)
                textView.layoutParams = lp
                textView.setBackgroundResource(R.drawable.shape_biaoqian)
                textView.text = title
                llBiaoQian.addView(textView)
            }
        } else {
            llBiaoQian.setVisibility(View.GONE)
        }
        // Any value other than "1" hides the badge, so a recycled row never keeps it.
        if (item.isNewSign.equals("1")) {
            tv_newProduct.visibility = View.VISIBLE
        } else {
            tv_newProduct.visibility = View.GONE
        }
    }
}
