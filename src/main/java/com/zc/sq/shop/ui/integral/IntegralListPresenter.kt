/*
 * Fetches one page of points details, parses the JSON into IntegralDetailBean, and passes the
 * page, the total page count and the usable points back to the view. The init block registers
 * itself with the view as its presenter, and as its refresh and load-more handler. Its casts mean
 * the view must be an IntegralListActivity.
 */
package com.zc.sq.shop.ui.integral

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.DetailBean
import com.zc.sq.shop.bean.IntegralDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class IntegralListPresenter(lostView: BaseListContract.View<DetailBean>) :
    BaseListContract.Presenter<DetailBean> {
    private val mView: BaseListContract.View<DetailBean> = lostView
    private val mService: HiService = HiApi.instance.apiService

    init {
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }

    override fun initData(page: Int) {
        mService.IntegralDetail(page).enqueue(object : HICallback() {

            override fun onSuccess(call: Call<String>?,data: String?) {
                val integralDetailBean =
                    JsonUtils.parse(data, IntegralDetailBean::class.java)
                mView.loadComplete()
                (mView as IntegralListActivity).setTotalpage(integralDetailBean.totalPage)
                mView.initData(integralDetailBean.details)
                (mView as IntegralListActivity).initCanPoints(integralDetailBean.canUsePoints)
            }
            // On failure the message is shown as a toast only when one is present. The empty view
            // is then shown and the progress dialog opened in initView is closed.
            override fun onError(call: Call<String>?,code: Int, msg: String?) {
                mView.loadComplete()
                if(null!=msg) {
                    mView.showToast(msg)
                }
                mView.setEmptyView()
                (mView as IntegralListActivity).dismissProgressDialog()
            }
        })
    }

    /**
     * Nothing is loaded here; pages are requested only through initData.
     */
    override fun start() {
    }

}
