/*
 * Reloads the goods whenever the user picks a different session tab. It reads the session list
 * held by the activity and the layout's selected position, then passes that session's stop date,
 * start date and state to getCurrentTime. Reselecting or unselecting a tab does nothing.
 */
package com.zc.sq.shop.ui.mall.limit

import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.view.MyTabLayout

class SalesTabListener(private val callback: SalesListCallback):TabLayout.OnTabSelectedListener{
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val activity = callback.activity
        val salesList = activity.salesList
        // With a null or empty session list, no dialog is shown and no request is sent.
        if (salesList == null || salesList.size==0) {
            //当场次列表为空时，返回
        }else{
            activity.showProgressDialog("加载中...")
            //根据点击的场次获取对应的商品列表
            activity.getCurrentTime(
                salesList[activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].stopDates,
                salesList[activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].startDates,
                salesList[activity.findViewById<MyTabLayout>(R.id.time_tabLayout).selectedTabPosition].state
            )
        }
    }

}
