/*
 * Loads one page of points-mall products for the filters given at construction and hands the
 * result to the list view. The constructor binds itself to the view and installs its refresh and
 * load-more listeners. Each initData(page) call then sends an asynchronous request. Its callback
 * reports completion, the total page count and the page's items back to the view.
 */
package com.zc.sq.shop.ui.fragment.integral

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract
import cn.com.syrabex.tripbus.base.BaseListFragment
import cn.com.syrabex.tripbus.manager.LoginManager

import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.bean.IntegralProductBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class integralMallPresenter(
    trafficView: BaseListContract.View<DetailMall>, private val mgoodsClassId: String, private val mminPoint: String, private val mmaxPoint: String,
    private val mgoodsName: String
) : BaseListContract.Presenter<DetailMall> {
    private var mView: BaseListContract.View<DetailMall>
    private val mService: HiService

    init {
        this.mView = trafficView
        this.mService = HiApi.instance.apiService
        // Calling setPresenter here means constructing the presenter is enough to connect it to
        // the view.
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }


    /**
     * 加载积分商城商品列表
     * @param page  当前页面
     */
    override fun initData(page: Int) {

        val user = LoginManager.getInstance(App.getContext()).user
        // Without a logged-in user no request is sent, and the view gets no callback for this
        // page.
        if (!user!!.isLogin) {
            return
        }
        val call = mService.IntegralMallProduct(
            page, mgoodsClassId,mminPoint,mmaxPoint,mgoodsName
        )
        // When the service returns a null call, nothing is enqueued.
        call?.enqueue(object : HICallback() {
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                mView.loadComplete()
                (mView as BaseListFragment<*>).dismissProgressDialog()
                if (msg != null) {
                    mView.showToast(msg)
                }
            }

            override fun onSuccess(call: Call<String>, data: String) {
                val mBean = JsonUtils.parse(data, IntegralProductBean::class.java)
                val mDetail = mBean.detail
                (mView as BaseListFragment<*>).setTotalpage(mBean.totalPage)
                // The total page count is stored just above, before initData, so the fragment
                // compares mPage against this response's totalPage. A null detail leaves the list
                // as it was.
                mView.loadComplete()
                if (mDetail != null) {
                    mView.initData(mDetail)
                }
            }

        })

    }

    /**
     * This does nothing, so the fragment's onStart call has no effect.
     */
    override fun start() {

    }
}
