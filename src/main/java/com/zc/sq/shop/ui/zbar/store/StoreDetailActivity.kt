/*
 * Shows the detail of one stock item. initView shows a progress dialog, styles the toolbar and
 * status bar, then calls initData. initData requests the item through mService using the
 * "goodsName" intent extra. The success callback parses the JSON into DataList and fills the
 * title, the count and a grid of tyreNums via TaiHaoGridViewAdapter. Both callbacks dismiss the
 * dialog, and on error the views keep their layout defaults.
 */
package com.zc.sq.shop.ui.zbar.store

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.TaiHaoGridViewAdapter
import com.zc.sq.shop.bean.DataList
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.view.MyGridview

import retrofit2.Call

/**
 * 库存商品详情
 */
class StoreDetailActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        showProgressDialog("加载中...")
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        val toolTitle: AppCompatTextView = findViewById(R.id.toolbar_title)
        setToolBarTitle(toolTitle, "库存商品详情")
        val activity = this@StoreDetailActivity
        StatusBarUtil.setStatusBarColor(activity, R.color.white)
        StatusBarUtil.StatusBarLightMode(activity)
        // The request is sent last, so the progress dialog is already showing when a callback
        // arrives to dismiss it.
        initData()
    }

    private fun initData() {
        // Inside run, StoreDetail resolves on mService, while intent and findViewById still
        // resolve on the activity.
        mService?.run {
            // StoreListActivity fills this extra with the tapped item's goodsId.
            val goodsName = intent.getStringExtra("goodsName")
            StoreDetail(goodsName)?.enqueue(object : HICallback() {

                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    // Views are looked up only after parsing, so every field shown comes from this
                    // one response.
                    val dataList = JsonUtils.parse(data, DataList::class.java)
                    val tvTitle: TextView = findViewById(R.id.tv_title_chuku_detail)
                    tvTitle.text = dataList.goodsName
                    val tvNum: TextView = findViewById(R.id.tv_num_chuku_detail)
                    // The string template turns num into text whatever its type, because setText
                    // on a number would be taken as a resource id.
                    tvNum.text = "${dataList.num}"
                    val gridview: MyGridview = findViewById(R.id.gridview_list)
                    val adapter =
                        TaiHaoGridViewAdapter(dataList.tyreNums, mContext)
                    gridview.adapter = adapter
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                }
            })
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_store_detail
    }

}
