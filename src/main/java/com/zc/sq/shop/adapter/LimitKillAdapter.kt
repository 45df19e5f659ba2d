/*
 * Binds each LimitGoodsBean to a row: a progress bar and sell label built from its string counts,
 * a title, and a price line that switches to a rebate amount when one is present. It also loads
 * the goods image through Glide, and parse2Int feeds those string counts into convert.
 */
package com.zc.sq.shop.adapter

import android.text.TextUtils
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import cn.com.syrabex.common.utils.GlideUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.LimitGoodsBean

class LimitKillAdapter(layoutResId: Int) : BaseQuickAdapter<LimitGoodsBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: LimitGoodsBean) {
        val igGoodsImg = helper.getView<AppCompatImageView>(R.id.iv_goods_img)
        val progressBar = helper.getView<ProgressBar>(R.id.progress)
        progressBar.max = parse2Int(item.limitNum)
        // The bar's progress is limitNum minus alreadyNum, so limitNum "100" and alreadyNum "30"
        // show 70 of a 100 maximum.
        progressBar.progress = parse2Int(item.limitNum) - parse2Int(item.alreadyNum)

        helper.setText(R.id.tv_goods_title, item.goodsName)
        if (item.balanceMoney.isNullOrEmpty()) {
            helper.setText(R.id.tv_goods_price, "价格￥" + item.price)
        } else {
            helper.setText(R.id.tv_goods_price, "抢购返利金额￥" + item.balanceMoney)
        }
        helper.setText(R.id.tv_sell_percent, (parse2Int(item.limitNum) - parse2Int(item.alreadyNum)).toString() + "%")

        GlideUtil.loadImageView(App.getContext(),item.newImgSrc,igGoodsImg,R.drawable.icon_error_imag)
    }

    fun parse2Int(string: String?): Int {
        // Null, empty or the literal text "null" count as 0; any other text goes to
        // Integer.parseInt unchanged.
        if (TextUtils.isEmpty(string) || string.equals("null")) {
            return 0
        }
        return Integer.parseInt(string)
    }
}
