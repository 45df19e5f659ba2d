/*
 * Loads pages of goods for the product list, filtered by the tag, class, standard, pattern, layer
 * and mouth size ids given at construction. The constructor registers itself with the view and has
 * it attach refresh and load-more listeners. Each initData call picks one of two service requests
 * by login state. Both requests share the same callback handling: the JSON is parsed into a
 * ProductBean, the total page count goes to the fragment, loading ends, and the goods list is
 * handed to the view.
 */
package com.zc.sq.shop.ui.fragment.product

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract
import cn.com.syrabex.tripbus.bean.User
import cn.com.syrabex.tripbus.manager.LoginManager

import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.GoodsArr
import com.zc.sq.shop.bean.ProductBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class PoductIntroducePresenter(
    trafficView: BaseListContract.View<GoodsArr>,
    goodsTagId: String,
    goodsClassId: String,
    standardId: String,
    patternId: String,
    layerId: String,
    mouthSizeId: String
) :
    BaseListContract.Presenter<GoodsArr> {
    /**
     * Must be a productFragment at runtime, because both callbacks cast it to reach setTotalpage
     * and dismissProgressDialog.
     */
    private val mView: BaseListContract.View<GoodsArr>

    /**
     * Nullable; when it is null, initData sends no request, so the view gets neither data nor
     * loadComplete.
     */
    private val mService: HiService?

    private val goodsTagId: String
    /**
     * The filter ids are fixed for this presenter's lifetime and are sent unchanged with every
     * page request.
     */
    private val goodsClassId: String
    private val standardId: String
    private val patternId: String
    private val layerId: String
    private val mouthSizeId: String

    init {
        mService = HiApi.instance.apiService
        mView = trafficView
        this.goodsTagId = goodsTagId
        this.goodsClassId = goodsClassId
        this.standardId = standardId
        this.patternId = patternId
        this.layerId = layerId
        this.mouthSizeId = mouthSizeId
        // The presenter is registered before the listeners are set up, so the view already holds
        // it when they are wired.
        mView.setPresenter(this)
        mView.setRefreshListener()
        mView.setLoadMoreListener()
    }

    override fun initData(page: Int) {
        val user: User? = LoginManager.getInstance(App.getContext()).getUser()
        // A missing stored user throws here instead of falling back to the logged-out request.
        if (user == null) throw NullPointerException()

        if (user.isLogin) {
            if (mService != null) {
                mService.ProductIntroduceGoods(
                    page, goodsTagId, goodsClassId, standardId, patternId, layerId, mouthSizeId
                )?.enqueue(object : HICallback() {
                    override fun onSuccess(call: Call<String>, data: String) {
                        val productBean: ProductBean = JsonUtils.parse(data, ProductBean::class.java)

                        val goodsArrlist: List<GoodsArr>? = productBean.goodsArr
                        (mView as productFragment).setTotalpage(productBean.totalPage)

                        // Loading is ended before the list is delivered; a null goodsArr only ends
                        // loading and leaves the shown list unchanged.
                        mView.loadComplete()
                        if (goodsArrlist != null) {
                            // 0条数据时，也会回调到这里
                            mView.initData(goodsArrlist)
                        }
                    }

                    // On failure the progress dialog is also dismissed, and a toast appears only
                    // when a message is present.
                    override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                        mView.loadComplete()
                        (mView as productFragment).dismissProgressDialog()
                        if (msg != null) {
                            mView.showToast(msg)
                        }
                    }
                })
            }
        } else {
            if (mService != null) {
                // Logged-out variant, sending the same paging and filter arguments plus
                // App.getComId().
                mService.ProductIntroduceGoods1(
                    page,
                    goodsTagId,
                    goodsClassId,
                    standardId,
                    patternId,
                    layerId,
                    mouthSizeId,
                    App.getComId()
                )?.enqueue(object : HICallback() {
                    override fun onSuccess(call: Call<String>, data: String) {
                        val productBean: ProductBean = JsonUtils.parse(data, ProductBean::class.java)

                        val goodsArrlist: List<GoodsArr>? = productBean.goodsArr
                        (mView as productFragment).setTotalpage(productBean.totalPage)
                        mView.loadComplete()
                        if (goodsArrlist != null) {
                            // 0条数据时，也会回调到这里
                            mView.initData(goodsArrlist)
                        }
                    }

                    override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                        mView.loadComplete()
                        (mView as productFragment).dismissProgressDialog()
                        if (msg != null) {
                            mView.showToast(msg)
                        }
                    }
                })
            }
        }
    }

    /**
     * Nothing happens on start; loading begins only when initData is called.
     */
    override fun start() {
    }
}
