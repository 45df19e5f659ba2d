/*
 * Follows the same paged-loading flow as AttrListPresenter, but for AttrListActivity2 and a single
 * endpoint. initData queries selectGoods with the page, the name filter and a tag id, then either
 * hands the parsed rows and total page count to the view, or shows the error and the empty view.
 */
package com.zc.sq.shop.ui.mine.shouhou.select

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.AttrMainBean2
import com.zc.sq.shop.bean.AttrValueResponse2
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class AttrListPresenter2(lostView: BaseListContract.View<AttrValueResponse2>, type: Int, private val name: String,  private val tagId: String):BaseListContract.Presenter<AttrValueResponse2> {

    private val mView: BaseListContract.View<AttrValueResponse2> = lostView
    private val mType: Int = type

    private val mService: HiService = HiApi.instance.apiService

    init {
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }

    override fun start() {

    }

    override fun initData(page: Int) {

        // Only type 23 is handled; any other value sends no request and leaves the view untouched.
        if (mType == 23) {
            mService.selectGoods(page, name,tagId).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {

                    // As in AttrListPresenter, a missing totalPage or result throws here.
                    var bean = JsonUtils.parse(data, AttrMainBean2::class.java)

                    mView.loadComplete()
                    (mView as AttrListActivity2).setTotalpage(bean.totalPage!!.toInt())
                    mView.initData(bean.result!!)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    mView.loadComplete()
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()

                    (mView as AttrListActivity2).dismissProgressDialog()

                }

            })
        }

    }
}
