/*
 * Binds each ItemListBean record to a date, a plate-number label and a total count, an inner list
 * of its goods that does not respond to taps, and a QR-code image. The image's visibility depends
 * on the logged-in user's company id.
 */
package com.zc.sq.shop.adapter

import android.text.TextUtils
import cn.com.syrabex.tripbus.manager.LoginManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ItemListBean
import com.zc.sq.shop.ui.mine.shopsign.MyListview

class ChukuListAdapter(layoutResId: Int): BaseQuickAdapter<ItemListBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ItemListBean) {
        var myListview = helper.getView<MyListview>(R.id.listview_list)

        helper.setText(R.id.tv_chuku_time,"日期："+item.date)
        helper.setText(R.id.tv_platenum,"车牌号："+item.secondClientName)
        helper.setText(R.id.tv_total_goodsnum,item.sumNum)


        // Both !! assertions require a logged-in user; without one, binding throws.
        var user=LoginManager.getInstance(mContext)!!.getUser()!!
        var compId = user.currentOperatorComId

        // The QR image is hidden when the id is null, empty or exactly "1", and shown for any
        // other id.
        if (TextUtils.isEmpty(compId) || compId.equals("1")){
            helper.setVisible(R.id.img_qrcode,false)
        }else{
            helper.setVisible(R.id.img_qrcode,true)
        }

        helper.addOnClickListener(R.id.img_qrcode)
        myListview.adapter = ChukuGoodsListAdapter(item.data,mContext)

        // Disabling the inner list keeps it from handling clicks and presses itself.
        myListview.setClickable(false)
        myListview.setPressed(false)
        myListview.setEnabled(false)

    }
}
