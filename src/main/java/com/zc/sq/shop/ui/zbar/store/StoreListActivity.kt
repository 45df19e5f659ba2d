/*
 * Shows stock items page by page, with a search box and a scan button. initView builds the list
 * through BaseListActivity, binds StoreListAdapter, then creates a StoreListPresenter and triggers
 * onRefresh. The presenter stores itself in mPresenter through setPresenter. Each query click
 * builds a fresh presenter with the current search text, which replaces mPresenter. The presenter
 * passes each page to initData and the total to setTotalNum. Tapping a row opens
 * StoreDetailActivity.
 */
package com.zc.sq.shop.ui.zbar.store

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.StoreListAdapter
import com.zc.sq.shop.bean.storeItem

class StoreListActivity : BaseListActivity<storeItem>() {
    override fun setPresenter(presenter: BaseListContract.Presenter<storeItem>) {
        mPresenter = presenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        showProgressDialog("加载中...")
        initTitle()
        // initAdapter runs after super.initView and uses mBaseRecycler and mContext from
        // BaseListActivity.
        super.initView(savedInstanceState)
        initAdapter()
        val view: BaseListContract.View<storeItem> = this@StoreListActivity
        val et_goods_name = findViewById<EditText>(R.id.et_goods_name)
        // The field is read right after the layout is set, so the first load searches with the
        // field's initial text.
        val goodsName = et_goods_name.text.toString().trim()
        // The instance is not kept here: its init block calls setPresenter, which stores it in
        // mPresenter.
        StoreListPresenter(view, goodsName)
        onRefresh()
        initListener()
    }

    private fun initListener() {
        val iv_back = findViewById<ImageView>(R.id.iv_back_btn)
        iv_back.setOnClickListener {
            finish()
        }
        val tv_query = findViewById<TextView>(R.id.tv_query)
        tv_query.setOnClickListener {
            showProgressDialog("搜索中...")
            hideSoftKeyboard()
            val view: BaseListContract.View<storeItem> = this@StoreListActivity
            val et_goods_name = findViewById<EditText>(R.id.et_goods_name)
            val goodsName = et_goods_name.text.toString().trim()
            // The goodsName is fixed when the presenter is built, so a new search needs a new
            // presenter before the refresh.
            StoreListPresenter(view, goodsName)
            onRefresh()
        }
        val tv_saomiao = findViewById<TextView>(R.id.tv_saomiao)
        tv_saomiao.setOnClickListener {
            startActivity(Intent(this, StoreScanActivity::class.java))
        }
    }

    private fun initTitle() {
        val toolTitle: AppCompatTextView = findViewById(R.id.toolbar_title)
        toolTitle.text = "库存查询"
        val tv_saomiao: TextView = findViewById(R.id.tv_saomiao)
        tv_saomiao.text = "扫描"
        val activity = this@StoreListActivity
        StatusBarUtil.setStatusBarColor(activity, R.color.white)
        StatusBarUtil.StatusBarLightMode(activity)
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter() {
        val manager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mBaseRecycler.layoutManager = manager
        val decoration = DividerDecoration(
            OutdatedUtils.getColor(mContext, R.color.line_driver),
            DensityUtils.dp2px(mContext, 1F)
        )
        mBaseRecycler.addItemDecoration(decoration)
        mAdapter = StoreListAdapter(R.layout.item_listview_store_list)
        // Row taps come back to this activity's onItemClick.
        mAdapter.setOnItemClickListener(this)
        mAdapter.bindToRecyclerView(mBaseRecycler)
    }

    /**
     * 设置总数量
     */
    fun setTotalNum(num: String) {
        val tv_totol_sum_num: TextView = findViewById(R.id.tv_total_sum_num)
        tv_totol_sum_num.text = "数量合计：${num}"

    }

    override fun onStart() {
        super.onStart()
        // start is empty in StoreListPresenter, so loading is driven only by onRefresh and
        // load-more.
        mPresenter.start()
    }

    override fun initData(list: MutableList<storeItem>) {
        dismissProgressDialog()
        // Loading more stops on an empty page or once the last page is reached. For example, with
        // mPage 3 and totalPage 3 it stops, but page 3 is still appended below because totalPage
        // >= mPage.
        if (list.isNullOrEmpty() || mPage >= totalPage) {
            mAdapter.loadMoreEnd()
        }
        // Page 1 replaces all rows and shows the empty view if nothing came back. Later pages are
        // appended only while mPage is within totalPage.
        if (mPage == 1) {
            if (list.isNullOrEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list)
        } else if (totalPage >= mPage) {
            mAdapter.addData(list)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        val item = adapter?.data?.get(position) as storeItem
        val intent = Intent(this@StoreListActivity, StoreDetailActivity::class.java)
        // The item's goodsId travels under the "goodsName" key, which StoreDetailActivity reads
        // back.
        intent.putExtra("goodsName", item.goodsId)
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_store_list
    }
}
