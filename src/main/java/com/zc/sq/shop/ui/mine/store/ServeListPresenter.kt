/*
 * Loads one page of service content, filtered by the name fixed at construction, and feeds it to
 * the list screen. Building the presenter registers it with the view along with refresh and
 * load-more listeners, so no other setup call is needed.
 */
package com.zc.sq.shop.ui.mine.store

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.ServeBean
import com.zc.sq.shop.bean.ServeContentBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class ServeListPresenter (private val mView: BaseListContract.View<ServeContentBean>,private val name:String) :  BaseListContract.Presenter<ServeContentBean> {
    override fun start() {

    }
    private val mService: HiService

    init {
        mService = HiApi.instance.apiService
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()

    }
    override fun initData(page: Int) {
        mService.ServeContentList(page,name).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String?>?, result: String?) {
                var serveBean=JsonUtils.parse(result,ServeBean::class.java)
                mView.loadComplete()
                (mView as ServeContentListActivity).setTotalpage(serveBean.totalPage)
                // setTotalpage must run before this, because initData compares mPage with
                // totalPage to decide on load-more and appending.
                mView.initData(serveBean.result)
            }
            // A failed request shows the empty view and closes the progress dialog the activity
            // opened while loading.
            override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                mView.loadComplete()
                mView.setEmptyView()
                (mView as ServeContentListActivity).dismissProgressDialog();
            }
        })
    }
}
