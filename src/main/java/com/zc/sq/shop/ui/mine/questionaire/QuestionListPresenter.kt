/*
 * Fetches one page of questionnaires filtered by completeSign and feeds the result back to the
 * list view. Its init block registers this presenter and the refresh and load-more listeners on
 * the view, so creating an instance replaces the one the view held before. Both callbacks call
 * loadComplete before updating the view.
 */
package com.zc.sq.shop.ui.mine.questionaire

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.QuestionBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

/**
 * 问卷列表presenter
 *  @param completeSign 0 未完成 1已完成
 */
class QuestionListPresenter(
    lostView: BaseListContract.View<QuestionBean>,
    private val completeSign: String
) : BaseListContract.Presenter<QuestionBean> {
    private val mView: BaseListContract.View<QuestionBean> = lostView
    private val mService: HiService = HiApi.instance.apiService

    init {
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }

    override fun initData(page: Int) {
        mService.QuestionList(page, completeSign, "3")
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    val list = JsonUtils.parseList(data, QuestionBean::class.java)
                    mView.loadComplete()
                    // 校验视图类型
                    mView as QuestionListActivity
                    mView.initData(list)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    mView.loadComplete()
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()
                    (mView as QuestionListActivity).dismissProgressDialog()
                }
            })
    }

    override fun start() {
    }

}
