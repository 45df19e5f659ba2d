/*
 * Loads one page of selectable attribute values for an after-sales form and pushes it into a list
 * view. The constructor wires itself into the view, and initData(page) then picks one of several
 * service endpoints by the numeric type, passing the page and the name filter, and queues the
 * call. On success the callback ends the loading state, gives the activity a total page count and
 * hands over the parsed rows. On error it ends loading, shows the message and switches to the
 * empty view. The view is cast to AttrListActivity in both callbacks, so only that activity can
 * host this presenter.
 */
package com.zc.sq.shop.ui.mine.shouhou.select

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.AttrMainBean
import com.zc.sq.shop.bean.AttrValueResponse
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

/**
 * type selects the endpoint in initData, and name is forwarded unchanged to every request.
 */
class AttrListPresenter(lostView: BaseListContract.View<AttrValueResponse>, type: Int, private val name: String):BaseListContract.Presenter<AttrValueResponse> {

    private val mView: BaseListContract.View<AttrValueResponse> = lostView
    private val mType: Int = type

    private val mService: HiService = HiApi.instance.apiService

    /**
     * Registers this presenter and enables refresh and load-more on the view as soon as the object
     * is constructed.
     */
    init {
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }

    /**
     * Nothing runs here; loading starts only when initData is called with a page number.
     */
    override fun start() {

    }

    /**
     * Each branch differs only in the service method it calls. Types 0, 1, 2, 21, 22 and 4 expect
     * a wrapper holding totalPage and result, while type 3 expects a bare array. Any other type
     * value sends no request and calls no view method.
     */
    override fun initData(page: Int) {

        if (mType == 0) {
            mService.TagListShouhou(page, name).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {

                    // totalPage and result are force-unwrapped below, so a response missing either
                    // throws instead of reaching the view.
                    var bean = JsonUtils.parse(data, AttrMainBean::class.java)

                    // Loading is ended before the page count and rows are delivered, and every
                    // success branch keeps this same order.
                    mView.loadComplete()
                    (mView as AttrListActivity).setTotalpage(bean.totalPage!!.toInt())
                    // Only the result list is passed on; apart from totalPage, the wrapper's other
                    // fields are dropped.
                    mView.initData(bean.result!!)
                }

                // The error path never updates the page count, so the activity keeps whatever
                // total it had from the last success.
                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    mView.loadComplete()
                    // A null message skips the toast but still shows the empty view and closes the
                    // progress dialog.
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()

                    (mView as AttrListActivity).dismissProgressDialog()

                }

            })
        } else if(mType==1){

            mService.HuaWenList(page, name).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {

                    var bean = JsonUtils.parse(data, AttrMainBean::class.java)

                    mView.loadComplete()
                    (mView as AttrListActivity).setTotalpage(bean.totalPage!!.toInt())
                    mView.initData(bean.result!!)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    mView.loadComplete()
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()

                    (mView as AttrListActivity).dismissProgressDialog()

                }

            })
        } else if(mType==2){

            mService.StandardListShouhou(page, name).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {

                    var bean = JsonUtils.parse(data, AttrMainBean::class.java)

                    mView.loadComplete()
                    (mView as AttrListActivity).setTotalpage(bean.totalPage!!.toInt())
                    mView.initData(bean.result!!)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    mView.loadComplete()
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()

                    (mView as AttrListActivity).dismissProgressDialog()

                }

            })
        } else if(mType==21){

            mService.speedLevelList(page, name).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {

                    var bean = JsonUtils.parse(data, AttrMainBean::class.java)

                    mView.loadComplete()
                    (mView as AttrListActivity).setTotalpage(bean.totalPage!!.toInt())
                    mView.initData(bean.result!!)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    mView.loadComplete()
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()

                    (mView as AttrListActivity).dismissProgressDialog()

                }

            })
        } else if(mType==22){

            mService.extend7List(page, name).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {

                    var bean = JsonUtils.parse(data, AttrMainBean::class.java)

                    mView.loadComplete()
                    (mView as AttrListActivity).setTotalpage(bean.totalPage!!.toInt())
                    mView.initData(bean.result!!)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    mView.loadComplete()
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()

                    (mView as AttrListActivity).dismissProgressDialog()

                }

            })
        }else if(mType==3){

            mService.IllnessList(page, name).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {

                    // This endpoint returns a plain array rather than the paged wrapper, so the
                    // whole list is treated as a single page, which is why setTotalpage(1)
                    // follows.
                    var bean = JsonUtils.parseList(data, AttrValueResponse::class.java)

                    mView.loadComplete()
                    (mView as AttrListActivity).setTotalpage(1)
                    mView.initData(bean)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    mView.loadComplete()
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()

                    (mView as AttrListActivity).dismissProgressDialog()

                }

            })
        }else if(mType==4){

            mService.ShopSignType(page, name).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {

                    var bean = JsonUtils.parse(data, AttrMainBean::class.java)

                    mView.loadComplete()
                    (mView as AttrListActivity).setTotalpage(bean.totalPage!!.toInt())
                    mView.initData(bean.result!!)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    mView.loadComplete()
                    msg?.let { mView.showToast(it) }
                    mView.setEmptyView()

                    (mView as AttrListActivity).dismissProgressDialog()

                }

            })
        }
    }
}
