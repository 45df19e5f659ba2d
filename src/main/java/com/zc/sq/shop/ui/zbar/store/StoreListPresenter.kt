/*
 * Loads stock pages for one goodsName that is fixed at construction. The init block gets the
 * shared HiService, registers this presenter with the view and turns on its refresh and load-more
 * listeners. initData(page) requests StoreList and, on success, parses a StoreBean. It then pushes
 * totalPage, the page list and sumNum to the view. On error it ends loading, shows the message,
 * shows the empty view and closes the progress dialog.
 */
package com.zc.sq.shop.ui.zbar.store

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.StoreBean
import com.zc.sq.shop.bean.storeItem
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class StoreListPresenter(private val mView: BaseListContract.View<storeItem>,private val goodsName: String) :
    BaseListContract.Presenter<storeItem> {

    private val mService: HiService

    init {
        mService = HiApi.instance.apiService
        // setPresenter must run here, because StoreListActivity keeps no other reference to this
        // presenter.
        mView.setPresenter(this)
        // 刷新监听
        mView.setRefreshListener()
        // 加载更多监听
        mView.setLoadMoreListener()
    }

    override fun initData(page: Int) {
        mService.StoreList(page,goodsName).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val dataBean = JsonUtils.parse(data, StoreBean::class.java)
                mView.loadComplete()
                // totalPage is set before initData, so that method compares mPage with this
                // response's total. mView must be a StoreListActivity for these casts.
                mView.let {
                    (mView as StoreListActivity).setTotalpage(dataBean.totalPage)
                    mView.initData(dataBean.list)
                    (mView as StoreListActivity).setTotalNum(dataBean.sumNum)
                }
            }
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                mView.loadComplete()
                if (msg != null) {
                    mView.showToast(msg)
                }
                // Any error shows the empty view, even when earlier pages are already listed.
                mView.setEmptyView()
                (mView as StoreListActivity).dismissProgressDialog()
            }
        })
    }
    /**
     * Nothing starts here; the first request comes from the view's onRefresh.
     */
    override fun start() {

    }
}
