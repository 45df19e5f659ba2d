/*
 * Requests one page of new-shop entries from HiService.NewShopList with a fixed name filter and
 * hands the parsed result to the list view. Constructing it is enough to wire it up: the init
 * block stores the view and shared service, registers itself as the view's presenter and enables
 * refresh and load-more.
 */
package com.zc.sq.shop.ui.newshop

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.NewShopMainBean
import com.zc.sq.shop.bean.ShopNewBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

/**
 * name is fixed for the instance's lifetime, so searching with other text requires a new
 * presenter.
 */
class NewShopPresenter(view: BaseListContract.View<ShopNewBean>, private val name: String) :
    BaseListContract.Presenter<ShopNewBean> {
    private val mView: BaseListContract.View<ShopNewBean>
    private val mService: HiService

    override fun initData(page: Int) {
        mService.NewShopList(page, name).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val bean = JsonUtils.parse(data, NewShopMainBean::class.java)
                mView.loadComplete()
                (mView as NewShopApplayActivity).setTotalpage(bean.totalPage)
                mView.initData(bean.result)
            }

            // On failure the list shows its empty view and the dialog opened before the request is
            // dismissed.
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                mView.loadComplete()
                mView.setEmptyView()
                (mView as NewShopApplayActivity).dismissProgressDialog()
            }
        })
    }

    override fun start() {}

    init {
        mView = view
        mService = HiApi.instance.apiService
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }
}
