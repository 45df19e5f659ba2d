/*
 * Lists company entries as text rows, showing the last segment of each item and placing a check
 * icon on the row that matches the logged-in user's company.
 */
package com.zc.sq.shop.adapter

import android.widget.TextView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.tripbus.bean.User
import cn.com.syrabex.tripbus.manager.LoginManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R

class companyListAdapter(layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: String) {
        var tv_company_list = helper?.getView<TextView>(R.id.tv_company_list)
        // the item joins its parts with "dd21dd"; the last part is the one shown
        var items = item.split("dd21dd")
        var user: User? = null
        // The !! throws if no user is returned.
        user = LoginManager.getInstance(mContext)?.user!!
        // The whole item string, separators included, is compared with companyId, not only the
        // segment shown.
        if (user.companyId == item) {
            tv_company_list?.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                mContext.resources.getDrawable(R.drawable.select_icon), null
            )
            tv_company_list?.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 10f))
        } else {
            // Clearing the drawables matters because rows are recycled; without it, a reused row
            // would keep the previous item's icon.
            tv_company_list?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        helper?.setText(R.id.tv_company_list, items[items.size - 1])
    }

}
