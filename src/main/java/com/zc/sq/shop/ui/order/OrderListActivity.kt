/*
 * Shows a paged list of orders filtered by a type string, with tabs that switch the filter and row
 * buttons that confirm an order-state change. The filter `nowType` is first set from the
 * "mainRadio" intent extra and later from the selected tab. It is passed to OrderListPresenter
 * through setParamter before every refresh or page load. Results come back through initData, which
 * tags each order as single- or multi-product and fills the adapter while `mPage` tracks the
 * current page. Tapping a row opens OrderDetailActivity for that order.
 */
package com.zc.sq.shop.ui.order

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.DialogHelper
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.OrderListAdapter
import com.zc.sq.shop.bean.OrderListBean

/**
 * The activity is its own tab listener and its own item and item-child click listener, registered
 * in initView and initRv.
 */
class OrderListActivity : BaseListActivity<OrderListBean.ResultBean>(), TabLayout.OnTabSelectedListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private lateinit var orderId: String
    /**
     * Filter sent to the presenter: "1" for tab 0, "2" for tab 1 and "" for tab 2.
     */
    private var nowType: String = "1"
    /**
     * Starting backing list handed to OrderListAdapter.
     */
    private var orderList: MutableList<OrderListBean.ResultBean> = ArrayList()

    override fun onTabSelected(tab: TabLayout.Tab?) {
        showProgressDialog("加载中...")
        if (tab != null) {
            // A position other than 0–2 keeps the previous filter and skips clearData, but the
            // list still refreshes below.
            when (tab.position) {
                0 -> {
                    nowType = "1"
                    clearData()
                }
                1 -> {
                    nowType = "2"
                    clearData()
                }
                2 -> {
                    nowType = ""
                    clearData()
                }
            }
            (mPresenter as OrderListPresenter).setParamter(nowType)
            onRefresh()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val tv_btn_order = adapter?.getViewByPosition(position, R.id.tv_btn_order) as TextView
        val mall = adapter!!.data[position] as OrderListBean.ResultBean
        // Only orderState "1" (cancel dialog, code 1) and "2" (receipt dialog, code 2) react; any
        // other state does nothing.
        if (mall.orderState.equals("1")) {
            DialogHelper.getConfirmDialog(this, "确定取消订单吗？", true, DialogInterface.OnClickListener { di, i ->
                showProgressDialog("取消中...")
                if (adapter != null) {
                    // The id is read again from the adapter when the dialog is confirmed; a null
                    // id sends no request.
                    val id = (adapter.data[position] as OrderListBean.ResultBean).id
                    if (id != null) {
                        (mPresenter as OrderListPresenter).updateOrderState(id, 1)
                    }
                }
            }).show()
        } else if (mall.orderState.equals("2")) {
            DialogHelper.getConfirmDialog(this, "确认收货吗？", true, DialogInterface.OnClickListener { di, i ->
                showProgressDialog("确认中...")
                if (adapter != null) {
                    val id = (adapter.data[position] as OrderListBean.ResultBean).id
                    if (id != null) {
                        (mPresenter as OrderListPresenter).updateOrderState(id, 2)
                    }
                }
            }).show()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (adapter != null) {
            val mall = adapter.data[position] as OrderListBean.ResultBean
            // The detail screen receives both the order id and its orderType as extras.
            startActivity(Intent(mContext, OrderDetailActivity::class.java).putExtra("orderId", mall.id).putExtra("orderType", mall.orderType))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Mapping: 0 gives "1", 1 gives "2", 2 and 3 both give "", and any other value falls back
        // to "1".
        val mainRadio = intent.getIntExtra("mainRadio", 0)
        if (mainRadio == 0) {
            nowType = "1"
        } else if (mainRadio == 1) {
            nowType = "2"
        } else if (mainRadio == 2) {
            nowType = ""
        } else if (mainRadio == 3) {
            nowType = ""
        } else {
            nowType = "1"
        }

        StatusBarUtil.setStatusBarColor(this, R.color.white)
        //修改顶部字为黑色
        StatusBarUtil.StatusBarLightMode(this)
        super.initView(savedInstanceState)

        initRv()
        showProgressDialog("加载中...")
        // mPresenter is cast on the next line, so this constructor must already have assigned it
        // through setPresenter.
        OrderListPresenter(this)
        (mPresenter as OrderListPresenter).setParamter(nowType)
        onRefresh()
        findViewById<TabLayout>(R.id.title_tabLayout).addOnTabSelectedListener(this)
        // The listener is added first so that selecting a different tab runs onTabSelected and
        // reloads. With mainRadio 0, tab 0 is already selected, so only the empty onTabReselected
        // fires and no second load happens.
        findViewById<TabLayout>(R.id.title_tabLayout).getTabAt(intent.getIntExtra("mainRadio", 0))?.select()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    private fun initRv() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // Listeners are attached to the adapter that is bound to mBaseRecycler; rows are separated
        // by 12dp dividers in bg_color.
        mAdapter = OrderListAdapter(orderList)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
        mAdapter.onItemChildClickListener = this
        mBaseRecycler.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext, R.color.bg_color), DensityUtils.dp2px(mContext, 12f)))
    }

    /**
     * Reloads the list through onRefresh after an order's state changes.
     */
    fun updateOrderState() {
        //更改订单状态
        onRefresh()
    }

    override fun getLayoutId(): Int = R.layout.activity_order_list

    override fun onStart() {
        super.onStart()
        // The presenter is started each time the activity becomes visible, not only on creation.
        mPresenter.start()
    }

    override fun setPresenter(presenter: BaseListContract.Presenter<OrderListBean.ResultBean>) {
        mPresenter = presenter
    }

    /**
     * Resets to page 1, empties the shown rows and drops footers so a tab switch starts from a
     * blank list.
     */
    private fun clearData() {
        mPage = 1
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        //清除所有的footView
        mAdapter.removeAllFooterView()
    }

    override fun initData(data: List<OrderListBean.ResultBean>) {
        dismissProgressDialog()
        for (mall in data) {
            // More than one detail gives itemType 2; one or zero details gives itemType 1.
            if (mall.details.size > 1) {//多商品类型
                mall.itemType = 2
            } else { //单商品类型
                mall.itemType = 1
            }
        }
        // Load-more stops on an empty page or on the last page, e.g. mPage 3 with totalPage 3.
        if (data.isEmpty() || mPage >= totalPage) {//判断是否还有下一页
            mAdapter.loadMoreEnd()
        }
        // Page 1 replaces the whole list and shows the empty view if nothing came back; later
        // pages are appended only while mPage does not exceed totalPage.
        if (mPage == 1) {
            if (data.isEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(data)
        } else {
            if (totalPage >= mPage) {
                mAdapter.addData(data)
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadMoreRequested() {
        // The page number is raised before the request, so mPage always names the page being
        // fetched.
        mPage++
        (mPresenter as OrderListPresenter).setParamter(nowType)
        mPresenter.initData(mPage)
    }

    override fun onResume() {
        super.onResume()
        (mPresenter as OrderListPresenter).setParamter(nowType)
        onRefresh()
    }

    override fun onBackPressed() {
        // the result has to be set before finishing, or the caller never receives it
        setResult(2)
        super.onBackPressed()
    }

}
