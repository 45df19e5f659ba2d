/*
 * Binds after-sales records to list rows: date, number, standard and pattern names, dot and tyre
 * number are copied as text, and the status code picks the label, text colour and background of
 * the status badge. The badge is registered for child clicks only for codes "0" and "1", so
 * child-click callbacks set on the adapter fire only for those rows.
 */
package com.zc.sq.shop.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ShouHouItemBean

class ShouHouListAdapter(layoutResId: Int) :
    BaseQuickAdapter<ShouHouItemBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: ShouHouItemBean) {
        helper?.setText(R.id.tv_date_shouhou, item.dates)
        helper?.setText(R.id.tv_bianhao, item.number)
        helper?.setText(R.id.tv_standardName_shouhou, item.standardName)
        helper?.setText(R.id.tv_patternName_shouhou, item.patternName)
        helper?.setText(R.id.tv_dot_num, item.dot)
        helper?.setText(R.id.tv_tai_num, item.tyreNumber)
        val tv_status_shouhou = helper.getView<TextView>(R.id.tv_status_shouhou)
        val status = item.status
        // Code "0" depends on compersonnelSign: only the exact value "0" gives the delete-style
        // badge with white text, and any other value, null included, gives the not-submitted
        // style.
        if(status == "0"){
            var compersonnelSign = item.compersonnelSign
            if(compersonnelSign == "0"){
                tv_status_shouhou.text = "删除"
                tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.bg_white))
                tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_delete)
            }else{
                tv_status_shouhou.text = "未提交"
                tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.shouhou_submit))
                tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_submit)
            }
        }else if(status == "1") {
            tv_status_shouhou?.text = "撤销"
            tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.white))
            tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_cancel)
        }else if(status == "2") {   // 2.已受理
            tv_status_shouhou?.text = "已受理"
            tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.shouhou_shouli))
            tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_shouli)
        }else if(status == "3") {   // 3.已审核
            tv_status_shouhou?.text = "已审核"
            tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.shouhou_shenhe))
            tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_shenhe)
        }else if(status == "4") {   // 4.已驳回
            tv_status_shouhou?.text = "已驳回"
            tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.shouhou_shenhe))
            tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_shenhe)
        }else if(status == "5") {   // 5.已返厂
            tv_status_shouhou?.text = "已返厂"
            tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.shouhou_shenhe))
            tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_shenhe)
        }else if(status == "6") {   // 6.可赔
            tv_status_shouhou?.text = "可赔"
            tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.shouhou_shenhe))
            tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_shenhe)
        }else if(status == "7") {   // 7.不可赔
            tv_status_shouhou?.text = "不可赔"
            tv_status_shouhou?.setTextColor(mContext.resources.getColor(R.color.shouhou_shenhe))
            tv_status_shouhou?.setBackgroundResource(R.drawable.shape_shouhou_shenhe)
        }else{
            tv_status_shouhou?.text = ""
            tv_status_shouhou?.background = null
        }
        // For example, a row with code "2" is not registered, so taps on its badge are not
        // reported as child clicks.
        if(status=="0"||status=="1"){
            helper.addOnClickListener(R.id.tv_status_shouhou)
        }
    }



}
