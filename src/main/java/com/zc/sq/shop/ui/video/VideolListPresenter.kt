/*
 * Loads one page of videos or articles, with the category id, type and search name fixed at
 * construction. The constructor registers the presenter with the view and turns on refresh and
 * load-more there, so the screen builds a new presenter whenever a filter changes. initData(page)
 * sends the request, parses a VideoBean and passes totalPage, then the rows, to the view.
 */
package com.zc.sq.shop.ui.video

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.ResultVideo
import com.zc.sq.shop.bean.VideoBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class VideolListPresenter(
    lostView: BaseListContract.View<ResultVideo>,
    private val cateoryId: String,
    private val type: String,
    private val name: String
) : BaseListContract.Presenter<ResultVideo> {

    private val mView: BaseListContract.View<ResultVideo> = lostView

    override fun start() {

    }

    private val mService: HiService = HiApi.instance.apiService

    init {
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()

    }

    override fun initData(page: Int) {
        // An empty cateoryId or name is passed on as-is.
        mService.VideoList(cateoryId, type, page, name)
            .enqueue(object : HICallback() {

                override fun onSuccess(call: Call<String>?, data: String?) {
                    val result = JsonUtils.parse(data, VideoBean::class.java)
                    mView.loadComplete()
                    (mView as VideoListActivity).setTotalpage(result.totalPage)
                    mView.initData(result.result)

                }

                // A failure ends the loading state, shows the message if there is one and shows
                // the empty view.
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    mView.loadComplete()
                    msg?.run {
                        mView.showToast(msg)
                    }
                    mView.setEmptyView()
                    (mView as VideoListActivity).dismissProgressDialog()
                }
            })

    }

}
