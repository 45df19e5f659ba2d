/*
 * Shows points-mall products in a two-column grid, filtered by class id, point range and name, and
 * pages through results that integralMallPresenter loads. newInstance stores the four filters in
 * the arguments bundle. initView reads them back, builds the adapter and creates the presenter,
 * which registers itself through setPresenter. The presenter pushes each loaded page into
 * initData, which replaces or appends adapter data depending on mPage. Tapping a product opens
 * GiftDetailActivity.
 */
package com.zc.sq.shop.ui.fragment.integral

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.tripbus.base.BaseListContract
import cn.com.syrabex.tripbus.base.BaseListFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.IntegralProductAdapter
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.ui.gift.GiftDetailActivity

class IntegralMallFragment : BaseListFragment<DetailMall>() {

    /**
     * These filters are passed unchanged to the presenter and stay empty until initView copies
     * them from the arguments.
     */
    private var goodsClassId = ""
    private var minPoint = ""
    private var maxPoint = ""
    private var goodsName = ""

    /**
     * The presenter calls this from its own init block, so mPresenter is set as soon as
     * integralMallPresenter is constructed.
     */
    override fun setPresenter(presenter: BaseListContract.Presenter<DetailMall>) {
        mPresenter = presenter
    }


    companion object {
        @JvmStatic
        fun newInstance(goodsClassId:String,minPoint:String,maxPoint:String,goodsName:String) =
            IntegralMallFragment().apply {
                arguments = Bundle().apply {
                    putString("goodsClassId",goodsClassId)
                    putString("minPoint",minPoint)
                    putString("maxPoint",maxPoint)
                    putString("goodsName",goodsName)

                }
            }
    }

    override fun initView() {
        super.initView()
        val bundle = arguments
        if (bundle != null) {
            // Each key must have been put by newInstance, because the !! throws if getString
            // returns null.
            goodsClassId = bundle.getString("goodsClassId")!!
            minPoint = bundle.getString("minPoint")!!
            maxPoint = bundle.getString("maxPoint")!!
            goodsName = bundle.getString("goodsName")!!
        }

        mBaseRecycler.layoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.VERTICAL,
            false
        )
        val mGridLayoutManager = GridLayoutManager(activity, 2)
        mBaseRecycler.layoutManager = mGridLayoutManager
        // Item clicks on this adapter are routed to onItemClick below.
        mAdapter = IntegralProductAdapter(R.layout.item_listview_integral)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
        setEmptyView()
        setRefreshListener()
        setLoadMoreListener()
        // The presenter registers itself with this view in its constructor
        integralMallPresenter(
            this,
            goodsClassId,
            minPoint,
            maxPoint,
            goodsName

        )
        onRefresh()
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    override fun initData(list: MutableList<DetailMall>) {
        dismissProgressDialog()
        // Load-more is ended once a page comes back empty or the current page has reached
        // totalPage, for example mPage 3 with totalPage 3.
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter.loadMoreEnd()
        }
        // Page 1 replaces all rows, as on a refresh. Later pages are appended only while mPage
        // does not exceed totalPage, so with totalPage 2 a page 3 result is dropped.
        if (mPage == 1) {
            if (list.isEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list)
        } else {
            if (totalPage >= mPage) {
                mAdapter.addData(list)
            }
        }
    }

    override fun finishView() {
        activity?.finish()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean =  adapter!!.getItem(position) as DetailMall
        // The item's goodsId is passed to GiftDetailActivity under the extra key "goodsName".
        startActivity(Intent(activity,GiftDetailActivity::class.java).putExtra("goodsName",bean.goodsId))

    }


}
