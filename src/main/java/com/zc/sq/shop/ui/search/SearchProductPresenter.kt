/*
 * Loads pages of products for the search screen. Every filter is fixed at construction and sent
 * unchanged with each page request. The view calls initData(page) on refresh or load-more. The
 * response JSON is parsed into ProductBean: its total page count goes to SearchProuctActivity and
 * its goods list to the view.
 */
package com.zc.sq.shop.ui.search

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.bean.GoodsArr
import com.zc.sq.shop.bean.ProductBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class SearchProductPresenter(trafficView: BaseListContract.View<GoodsArr>,
                             private  val goodsName:String,
                             private  val goodsTagId:String,
                             private  val goodsTypeId:String,
                             private  val standardId:String,
                             private  val patternId:String,
                             private  val layerId:String,
                             private  val mouthSizeId:String,
                             private  val carTypeId:String) : BaseListContract.Presenter<GoodsArr>{

    private val mView = trafficView

    private val mService: HiService = HiApi.instance.apiService

        init {
            mView.setPresenter(this)
            mView.setRefreshListener()
            mView.setLoadMoreListener()
        }

    override fun start() {

    }

    override fun initData(page: Int) {
        val call = mService.ProductIntroduceGoodsList(page,goodsName,goodsTagId,goodsTypeId,standardId,patternId,layerId,mouthSizeId,carTypeId)
        // With a null Call nothing is sent and no callback runs, so loadComplete is not called for
        // that page.
        call?.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>, data: String) {
                val productBean = JsonUtils.parse(data, ProductBean::class.java)
                val gooodsArr = productBean.goodsArr
                (mView as SearchProuctActivity).setTotalpage(productBean.totalPage)
                mView.loadComplete()
                // A missing goods array only ends loading, and the view receives no data.
                if (gooodsArr!=null){
                    mView.initData(gooodsArr)
                }

            }
            // The error path also hides the progress dialog, which the success path does not do.
            // The toast is skipped when msg is null.
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                mView.loadComplete()
                (mView as SearchProuctActivity).dismissProgressDialog()
                if (msg!=null){
                    mView.showToast(msg)
                }
            }

        })

    }

}
