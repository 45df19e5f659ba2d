/*
 * Shows one ItemListBean handed over in the launching intent. Its date, number and
 * secondClientName go into header text views, and its data rows go into a vertical list. initView
 * styles the toolbar and status bar, then initRv builds the list and adapter and only then calls
 * initData, since filling the screen needs the adapter to exist.
 */
package com.zc.sq.shop.ui.zbar.chuku

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration

import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ChukuDetailAdapter
import com.zc.sq.shop.bean.ItemListBean

import kotlinx.android.synthetic.main.activity_chuku_detail.*

class ChukuDetailActivity : BaseActivity() {

    // Assigned in initRv before initData uses it.
    private lateinit var mAdapter:ChukuDetailAdapter

    override fun getLayoutId(): Int {
      return R.layout.activity_chuku_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        initActionBar(toolbar,R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title, "出库详情") //设置标题
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        initRv()
    }

    private fun initRv(){
        recycleview_list_detail.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mAdapter = ChukuDetailAdapter(R.layout.item_listview_chuku_detail)
        mAdapter.bindToRecyclerView(recycleview_list_detail)
        // Separates rows with a 1dp line in bg_color.
        recycleview_list_detail.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext,R.color.bg_color),
            DensityUtils.dp2px(mContext,1f)))
        initData()
    }

    private fun initData(){
        // The caller must put a Bundle under "itemBean" that holds the parcelable bean under the
        // same key.
        var bean = intent.getBundleExtra("itemBean").getParcelable<ItemListBean>("itemBean")
        mAdapter.setNewData(bean.data)
        tv_date_detail.text = "日期：${bean.date}"
        tv_orders_num_detail.text = "单号：${bean.number}"
        tv_customer_name.text = "车牌号：${bean.secondClientName}"
    }
}
