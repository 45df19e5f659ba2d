/*
 * Loads pages of feedback history limited by the start and stop times given at construction. The
 * constructor registers this presenter and the refresh and load-more listeners with the view.
 * initData(page) requests one page; on success it reports the total page count and then the items.
 * On error it ends loading, shows the message and the empty view. The view must be an
 * AdviceListActivity, because both callbacks cast it to one.
 */
package com.zc.sq.shop.ui.mine.advice

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.AdviceBean
import com.zc.sq.shop.bean.ResultAdvice
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class AdvicelListPresenter(lostView: BaseListContract.View<ResultAdvice>, private val startTime:String, private val stopTime:String) :
    BaseListContract.Presenter<ResultAdvice> {
    private val mView: BaseListContract.View<ResultAdvice> = lostView
    private val mService: HiService = HiApi.instance.apiService

    init {
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }

    override fun start() {}

    override fun initData(page: Int) {
        mService.AdviceList(page, startTime, stopTime).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val result = JsonUtils.parse(data, AdviceBean::class.java)
                // Loading is ended before the page count and items are handed to the view.
                mView.loadComplete()
                (mView as AdviceListActivity).setTotalpage(result.totalPage)
                mView.initData(result.result)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                // The empty view is shown on any error, and the progress dialog is closed through
                // the activity cast.
                mView.loadComplete()
                msg?.let { mView.showToast(msg) }
                mView.setEmptyView()
                (mView as AdviceListActivity).dismissProgressDialog()
            }

        })
    }
}
