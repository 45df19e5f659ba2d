/*
 * Turns the server's sale time slots into tabs and loads the selected slot through getCurrentTime.
 * It fills salesList, sets the tab titles from it and selects the first tab. A listener then loads
 * each later selection. The selected tab index is used directly as an index into salesList, which
 * works because the titles come from the same list.
 */
package com.zc.sq.shop.ui.mall.buysale

import cn.com.syrabex.common.utils.JsonUtils

import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.KillOrSgSalesBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.view.MyTabLayout

import retrofit2.Call

class SalesListCallback(private val activity: BuyingSalesActivity) : HICallback() {

    override fun onSuccess(call: Call<String>?, data: String?) {
        activity.dismissProgressDialog()
        activity.salesList = JsonUtils.parseList(data, KillOrSgSalesBean::class.java)
        // An empty list leaves the tabs untouched and registers no listener, so nothing further
        // loads.
        if (activity.salesList!!.size > 0) {
            activity.findViewById<MyTabLayout>(R.id.time_tabLayout).setTitle(activity.salesList)
            // Tab 0 is selected before the listener is added, so this first load is started
            // explicitly below rather than by the listener.
            activity.findViewById<MyTabLayout>(R.id.time_tabLayout).getTabAt(0)?.select()
            activity.showProgressDialog("加载中...")
            activity.getCurrentTime(
                activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].stopDates,
                activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].startDates,
                activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].state
            )
            activity.findViewById<MyTabLayout>(R.id.time_tabLayout).addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabReselected(p0: TabLayout.Tab?) {}

                override fun onTabUnselected(p0: TabLayout.Tab?) {}

                override fun onTabSelected(p0: TabLayout.Tab?) {
                    // Skips loading if salesList has become null or empty after the listener was
                    // added.
                    if (activity.salesList != null && activity.salesList!!.size != 0) {
                        activity.showProgressDialog("加载中...")
                        activity.getCurrentTime(
                            activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].stopDates,
                            activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].startDates,
                            activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].state
                        )
                    }
                }
            })
        }
    }

    override fun onError(call: Call<String>?, code: Int, msg: String?) {
        activity.dismissProgressDialog()
        msg?.let { activity.showToast(it) }
    }
}
