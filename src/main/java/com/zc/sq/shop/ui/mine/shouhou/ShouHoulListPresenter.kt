/*
 * Fetches ShouHouItemBean pages for a list view, filtered by the startDate, stopDate, taihao and
 * statues strings fixed at construction. Each initData call sends one asynchronous page request,
 * and its reply is parsed and handed to the view. Both callbacks cast the view to ShouHouActivity,
 * so the view passed in must be that activity.
 */
package com.zc.sq.shop.ui.mine.shouhou

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract
import com.zc.sq.shop.bean.ShouHouBean
import com.zc.sq.shop.bean.ShouHouItemBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService
import retrofit2.Call

class ShouHoulListPresenter(
    private val mView: BaseListContract.View<ShouHouItemBean>,
    private val startDate: String,
    private val stopDate: String,
    private val taihao: String,
    private val statues: String
) : BaseListContract.Presenter<ShouHouItemBean> {
    private val mService: HiService = HiApi.instance.apiService

    /**
     * Construction registers this presenter with the view and switches on the view's refresh and
     * load-more listeners.
     */
    init {

        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }


    override fun initData(page: Int) {


        mService.ShouHouList(
            page, startDate, stopDate, taihao, statues
        )
            .enqueue(object : HICallback() {

                override fun onSuccess(call: Call<String>?, data: String?) {

                    // The reply body is parsed as one ShouHouBean; loading is marked complete,
                    // then the total page count is set before the items are passed on.
                    val result = JsonUtils.parse(data, ShouHouBean::class.java)
                    mView.loadComplete()


                    (mView as ShouHouActivity).setTotalpage(result.totalPage)
                    mView.initData(result.result)
                }

                // On failure no items are passed; the view shows its empty state and its progress
                // dialog is closed.
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    mView.loadComplete()
                    mView.setEmptyView()
                    (mView as ShouHouActivity).dismissProgressDialog()

                }
            })

    }


    override fun start() {
    }
}
