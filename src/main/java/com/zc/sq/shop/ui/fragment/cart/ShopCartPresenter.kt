/*
 * Builds the shopping cart list for a list view from two chained requests. initData fetches the
 * cart items and groups them into a header row plus goods rows per parentId. It then asks for the
 * server's current time and stamps each row with that time and the remaining time until stopDates.
 * Only after that does it pass the list to the view. The shared cartList is replaced at the start
 * of each initData and filled by the callbacks.
 */
package com.zc.sq.shop.ui.fragment.cart

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract
import cn.com.syrabex.tripbus.manager.LoginManager

import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.CartBean
import com.zc.sq.shop.bean.CartListBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import java.util.ArrayList

import retrofit2.Call

class ShopCartPresenter(trafficView: BaseListContract.View<CartListBean>) : BaseListContract.Presenter<CartListBean> {

    /**
     * Rebuilt on every initData; until the time request finishes it may hold a partly built list.
     */
    var cartList: MutableList<CartListBean>? = null
    private val mView: BaseListContract.View<CartListBean>
    private val mService: HiService

    override fun start() {

    }

    init {
        mView = trafficView
        mService = HiApi.instance.apiService
        // Hooks the presenter and the refresh listener into the view before any data is loaded.
        mView.setPresenter(this)
        mView.setRefreshListener()
        cartList = ArrayList()
    }

    /**
     * page is not used; every call reloads the whole cart.
     */
    override fun initData(page: Int) {

        // A fresh list keeps a reload from appending to the rows of the previous one.
        cartList = ArrayList()
        val user = LoginManager.getInstance(App.getContext()).user

        // No stored user is thrown to the caller as NullPointerException.
        if (user == null) {
            throw NullPointerException()
        }
        val isLogin = user.isLogin
        if (isLogin) {

            val call = mService?.GetShopCartList()
            call?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    val list = JsonUtils.parseList(data, CartBean::class.java)

                    // 按 parentId 分组，每组先加一个标题项，再加该组的商品项
                    val groups = list.groupBy { it.parentId }
                    // groupBy keeps the first-seen order of keys and the item order inside each
                    // group: items with parentId A, B, A give header A, A1, A2, header B, B1.
                    for ((key, value) in groups) {

                        // Groups from groupBy are never empty, so value[0] exists; the header and
                        // all goods rows take the first item's dates.
                        val startDates = value[0].startDates
                        val stopDates = value[0].stopDates
                            val cartListBean = CartListBean()
                            cartListBean.startDates = startDates
                            cartListBean.stopDates = stopDates
                            // Item type 1 marks a group header; type 2 below marks a goods row.
                            cartListBean.setItemType(1)
                            cartList?.add(cartListBean)

                        for (cartBean in value) {
                            val goodsItem = CartListBean()
                            goodsItem.startDates = startDates
                            goodsItem.stopDates = stopDates
                            goodsItem.setItemType(2)
                            goodsItem.cartBean = cartBean
                            cartList?.add(goodsItem)
                        }
                        }
                    // The view receives the list only from the time request's callbacks, on
                    // success or on failure.
                    getCurrentTime()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    (mView as ShopFragment).dissminssDialog()
                    mView.loadComplete()
                    if (msg != null) {
                        mView.showToast(msg)
                    }
                }
            })
        } else {
            // A logged-out user gets the empty list, so the view clears the cart.
            mView.loadComplete()
            cartList?.let { mView.initData(it) }
        }
    }

    private fun getCurrentTime() {

        val call = mService?.GetCurrentTime()
        call?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                cartList?.forEach {
                    if (data!=null){
                        it.currentTime=data
                        // Header rows are included too; for example stopDates "5000" and server
                        // time "2000" give realTime 3000, in the same units as both values. Text
                        // that is not numeric throws NumberFormatException.
                        it.realTime=it.stopDates.toLong()-data.toLong()
                    }

                }
                // With a null time, rows keep no currentTime or realTime, but the list is still
                // shown.
                mView.loadComplete()
                if (cartList != null) {
                    cartList?.let { mView.initData(it) }
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                // If the time request fails, the cart is still shown, without remaining times.
                mView.loadComplete()
                if (cartList != null) {
                    cartList?.let { mView.initData(it) }
                }
            }

        })
    }


}
