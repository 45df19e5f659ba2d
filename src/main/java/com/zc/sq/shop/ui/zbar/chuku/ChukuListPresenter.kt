/*
 * Loads pages of stock-out records for a list view, using fixed filters given at construction. The
 * constructor registers the presenter with the view and turns on refresh and load-more. Each
 * successful page passes the total page count, total quantity and tyre time to the view, which is
 * cast to ChukuListActivity for those calls, and then passes the rows on.
 */
package com.zc.sq.shop.ui.zbar.chuku

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.ChukuListBean
import com.zc.sq.shop.bean.ItemListBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

/** 出库记录分页：dateSign "7"/"30"/"90"，或按 date1~date2（dateSign 为空）。 */
class ChukuListPresenter(
    private val mView: BaseListContract.View<ItemListBean>,
    private val goodsName: String,
    private val date1: String,
    private val date2: String,
    private val dateSign: String
) : BaseListContract.Presenter<ItemListBean> {

    private val mService: HiService = HiApi.instance.apiService

    /**
     * Runs on construction, so creating the presenter is enough to wire it to the view.
     */
    init {
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }

    override fun start() {}

    override fun initData(page: Int) {
        mService.ChuKuList(page, date1, date2, goodsName, dateSign).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val result = JsonUtils.parse(data, ChukuListBean::class.java)
                val view = mView as ChukuListActivity
                mView.loadComplete()
                view.setTotalpage(result.totalPage)
                view.setTotalNum(result.sumNum)
                view.setTyrePTime(result.tyrePTime)
                // The rows are copied into a mutable list before being handed to the view.
                mView.initData(result.list.toMutableList())
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                mView.loadComplete()
                msg?.let { mView.showToast(it) }
                mView.setEmptyView()
                (mView as ChukuListActivity).dismissProgressDialog()
            }
        })
    }
}
