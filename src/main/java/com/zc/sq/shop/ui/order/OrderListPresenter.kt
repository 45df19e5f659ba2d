/*
 * Drives the order list screen: it fetches pages of orders filtered by a type string, and cancels
 * or confirms single orders through the shared HiService. On construction it registers itself with
 * the view, which then calls initData with a page number. setParamter must run before the first
 * request. Every callback hides the progress dialog and ends the list's loading state before
 * acting on its result.
 */
package com.zc.sq.shop.ui.order

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.OrderListBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class OrderListPresenter(view: BaseListContract.View<OrderListBean.ResultBean>) : BaseListContract.Presenter<OrderListBean.ResultBean> {

    /**
     * Cast at construction, so any view other than OrderListActivity throws ClassCastException
     * here. The cast gives access to dismissProgressDialog, setTotalpage and updateOrderState.
     */
    val mView = view as OrderListActivity
    /**
     * Has no default, so initData throws UninitializedPropertyAccessException if setParamter has
     * not assigned it yet.
     */
    lateinit var  type:String

    init {
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }

    private val mService: HiService = HiApi.instance.apiService


    override fun start() {

    }

    fun setParamter(type:String){
        this.type = type
    }
    override fun initData(page: Int) {

        val call = mService.OrderList(page,type)
        // The !! throws NullPointerException if the service returns no Call.
        call!!.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String?) {
                mView.dismissProgressDialog()
                mView.loadComplete()
                val orderListBean = JsonUtils.parse(data,OrderListBean::class.java)
                // The total page count is stored before this page's rows are passed to the view.
                mView.setTotalpage(orderListBean.totalPage)
                mView.initData(orderListBean.result)
            }
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                mView.dismissProgressDialog()
                mView.loadComplete()
                // A null message only ends loading and shows no toast.
                if (msg!=null){
                    mView.showToast(msg)
                }
            }
        })

    }


    fun updateOrderState(orderId:String,state:Int){
        // State 1 cancels the order. Any other value, including 0 or 2, confirms receipt instead.
        if (state==1){
            val callCancle = mService.CancleOrder(orderId)
            callCancle!!.enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    mView.dismissProgressDialog()
                    mView.loadComplete()
                    // On success the view is told the order changed. Nothing in this method
                    // removes or edits the row itself.
                    mView.updateOrderState()
                    mView.showToast("取消订单成功")
                }
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    mView.dismissProgressDialog()
                    mView.loadComplete()
                    if (msg!=null){
                        mView.showToast(msg)
                    }
                }
            })
        }else{
            val callConfirm = mService.ConfirmOrder(orderId)
            callConfirm!!.enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    mView.dismissProgressDialog()
                    mView.loadComplete()
                    mView.updateOrderState()
                    mView.showToast("确认收货成功")
                }
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    mView.dismissProgressDialog()
                    mView.loadComplete()
                    if (msg!=null){
                        mView.showToast(msg)
                    }
                }
            })
        }

    }

}
