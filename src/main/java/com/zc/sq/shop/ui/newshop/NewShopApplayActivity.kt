/*
 * Shows a paged list of new-shop entries filtered by the trimmed text of et_input_taihao, and
 * opens AddNewShopActivity either to add an entry or with a tapped entry's id. Each load builds a
 * fresh NewShopPresenter with the current field text. Its constructor makes itself mPresenter
 * through setPresenter and turns on refresh and load-more, and onRefresh then requests data.
 * Results return through initData, which replaces the list on page 1 and appends later pages. The
 * query button checks the text as a mobile number before reloading.
 */
package com.zc.sq.shop.ui.newshop

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.RegexUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ShopNewAdapter
import com.zc.sq.shop.bean.ShopNewBean

import kotlinx.android.synthetic.main.activity_newshop_applay.*

/**
 * 新店申请
 */
class NewShopApplayActivity : BaseListActivity<ShopNewBean>() {


    // The progress dialog is shown before any request so that initData or the presenter's error
    // path can dismiss it. The presenter is created only after initAdapter, because its results
    // are written into mAdapter.
    override fun initView(savedInstanceState: Bundle?) {
        showProgressDialog("加载中...")
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        NewShopPresenter(this, et_input_taihao.text.toString().trim())
        onRefresh()
    }

    // Every resume builds a new presenter and reloads, so returning from AddNewShopActivity
    // refreshes the list using whatever is in the field at that moment.
    override fun onResume() {
        super.onResume()
        NewShopPresenter(this, et_input_taihao.text.toString().trim())
        onRefresh()
    }

    private fun initAdapter() {
        mBaseRecycler
            .setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false))
        mBaseRecycler.addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(
                    mContext,
                    R.color.bg_color
                ), DensityUtils.dp2px(mContext, 1f)
            )
        )
        // Each row uses item_listview_newshop, and row taps are routed to this activity's
        // onItemClick below.
        mAdapter = ShopNewAdapter(R.layout.item_listview_newshop)
        mAdapter.setOnItemClickListener(this)
        mAdapter.bindToRecyclerView(mBaseRecycler)
    }

    /**
     * 设置标题栏
     */
    private fun initTitle() {
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        toolbar_title.text = "新店申请"
        tv_add_shouhou.text = "添加"
        initlistener()
    }

    override fun onPause() {
        super.onPause()
        hideSoftKeyboard()
    }

    private fun initlistener() {
        tv_add_shouhou.setOnClickListener {
            startActivity(Intent(mContext, AddNewShopActivity::class.java))
        }
        iv_back_btn_shouhou.setOnClickListener { finish() }

        // Empty text shows one toast and stops. Non-empty text that fails RegexUtils.checkMobile
        // shows another toast and puts focus back on the field. Only text that passes both checks
        // reaches the new presenter and the reload.
        tv_query.setOnClickListener {
            hideSoftKeyboard()
            if (et_input_taihao.text.toString().trim().isEmpty()) {
                showToast("请输入手机号码！")
                return@setOnClickListener
            }
            if (RegexUtils.checkMobile(
                    et_input_taihao.text.toString().trim()
                ).not()
            ) {
                showToast("请输入正确的手机号码！")
                et_input_taihao.requestFocus()
                return@setOnClickListener
            }
            showProgressDialog("搜索中...")
            // This replaces mPresenter with one bound to the checked number, so the following
            // onRefresh and later load-more pages all use it.
            NewShopPresenter(this, et_input_taihao.text.toString().trim())
            onRefresh()
        }
    }


    override fun setPresenter(presenter: BaseListContract.Presenter<ShopNewBean>) {
        mPresenter = presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_newshop_applay
    }

    // In NewShopPresenter start has an empty body, so loading is driven only by onRefresh.
    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    // totalPage is set by the presenter just before this call. For example, with totalPage 3 and
    // mPage 3, load-more ends and the page is still appended. An empty page 1 shows the empty view
    // and clears the adapter.
    override fun initData(list: List<ShopNewBean>) {
        dismissProgressDialog()
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter.loadMoreEnd()
        }
        if (mPage == 1) {
            if (list.isEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list)
        } else if (totalPage >= mPage) {
            mAdapter.addData(list)
        }
    }

    // position indexes adapter.data; that bean's id goes under the "id" extra, whereas the add
    // button starts the same activity without it.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        val bean = adapter!!.data.get(position) as ShopNewBean
        val intent = Intent(mContext, AddNewShopActivity::class.java)
        intent.putExtra("id", bean.id)
        startActivity(intent)
    }

}
