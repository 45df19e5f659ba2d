/*
 * Turns the session list from the server into time tabs and loads the goods for the first session.
 * The parsed list is stored on the activity, which SalesTabListener later reads back through this
 * callback's activity field. On success the tabs are titled from the list and the first tab is
 * selected. Then getCurrentTime receives that session's stop date, start date and state, and only
 * after that is the tab listener attached.
 */
package com.zc.sq.shop.ui.mall.limit

import cn.com.syrabex.common.utils.JsonUtils
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.KillOrSgSalesBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.view.MyTabLayout
import retrofit2.Call

class SalesListCallback(val activity: LimitKillActivity):HICallback(){
    override fun onSuccess(call: Call<String>?, data: String?) {
        activity.dismissProgressDialog()
        activity.salesList = JsonUtils.parseList(data, KillOrSgSalesBean::class.java)
        // An empty list builds no tabs, makes no goods request and attaches no listener; a null
        // list throws here because of the non-null assertion.
        if(activity.salesList!!.size>0){
            activity.findViewById<MyTabLayout>(R.id.time_tabLayout).setTitle(activity.salesList)
            val tabAt: TabLayout.Tab? = activity.findViewById<MyTabLayout>(R.id.time_tabLayout).getTabAt(0)
            //确保默认选中第一个Tab
            tabAt?.select()
            // A fresh loading dialog is shown for the goods request, because the one for the
            // session request was dismissed above.
            activity.showProgressDialog("加载中...")
            //默认获取选中场次对应的商品列表
            activity.getCurrentTime(
                activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].stopDates,
                activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].startDates,
                activity.salesList!![activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].state
            )
            // The listener is attached after the first tab is selected and loaded, so that
            // selection does not send a second goods request.
            activity.findViewById<MyTabLayout>(R.id.time_tabLayout).addOnTabSelectedListener(SalesTabListener(this))
        }


    }

    override fun onError(call: Call<String>?, code: Int, msg: String?) {
        activity.dismissProgressDialog()
        if (msg != null) {
            activity.showToast(msg)
        }
    }

}
