/*
 * Shows the signed-in user's paged points detail list and usable point balance, with
 * IntegralListPresenter driving it. initView builds the title bar and the list, then constructs
 * the presenter. The presenter's constructor hands itself back through setPresenter before
 * onRefresh asks for the first page. The presenter's callbacks return each page through initData
 * and the balance through initCanPoints. The progress dialog opened at start-up is closed on
 * success (in initData) or by the presenter's error path.
 */
package com.zc.sq.shop.ui.integral

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.IntegralListAdapter
import com.zc.sq.shop.bean.DetailBean
import com.zc.sq.shop.ui.web.WebJFActivity

class IntegralListActivity : BaseListActivity<DetailBean>(), BaseListContract.View<DetailBean> {
    override fun getLayoutId(): Int {
        return R.layout.activity_integral_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The dialog stays up until initData or the presenter's error path dismisses it.
        showProgressDialog("加载中...")
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        // The result is not kept here, because the presenter's init stores itself into mPresenter
        // via setPresenter. So this must run before onRefresh, and before onStart uses mPresenter.
        IntegralListPresenter(this)
        onRefresh()
    }

    private fun initAdapter() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mBaseRecycler.addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(mContext, R.color.line_driver),
                DensityUtils.dp2px(mContext, 1.0f)
            )
        )
        mAdapter = IntegralListAdapter(R.layout.item_listview_integral_detail)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
    }

    private fun initTitle() {
        //        设置标题
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        val toolbar_title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        setToolBarTitle(toolbar_title, "积分明细")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        // Both !! throw if there is no login manager or no user, so this screen assumes a
        // signed-in user.
        val loginManager = mLoginManager!!
        val user = loginManager.user!!
        val currentOperatorComId = user.currentOperatorComId
        // The points-deal entry is only shown for operator company "1"
        if(!TextUtils.isEmpty(currentOperatorComId)){
            if(currentOperatorComId.equals("1")){
                var tv_jifen_deal=findViewById<TextView>(R.id.tv_jifen_deal)
                tv_jifen_deal.visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_jifen_deal).setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        startActivity(Intent(this@IntegralListActivity, WebJFActivity::class.java))
                    }
                })
            }
        }

    }

    override fun setPresenter(presenter: BaseListContract.Presenter<DetailBean>) {
        mPresenter = presenter
    }

    override fun onStart() {
        super.onStart()
        // IntegralListPresenter.start is empty, so for this screen the call does nothing.
        mPresenter.start()
    }

    /**
     * The presenter calls this after each successful page load, so the shown balance is replaced
     * with the value from the latest response.
     */
    fun initCanPoints(points: String) {
        var tv_canuse_point=findViewById<TextView>(R.id.tv_canuse_point)
        tv_canuse_point.setText(points)
    }

    override fun initData(list: MutableList<DetailBean>) {
        dismissProgressDialog()
        // The end-of-data marker is set when a page comes back empty or the current page has
        // reached the total, e.g. mPage 3 with totalPage 3. totalPage must already be set for this
        // page, and the presenter does that before calling here.
        if (list.isEmpty() || mPage >= totalPage) {
            //数据全部加载完毕
            mAdapter.loadMoreEnd()
        }
        // The first page replaces the adapter's rows even when it is empty, so a refresh clears
        // old rows. Later pages are appended only while mPage does not exceed totalPage, e.g. page
        // 4 of 3 is dropped.
        if (mPage == 1) {
            //因为这里是继承自BaseListActivity类，所以这里判断，如果是第一页，并且如果没有数据，则显示空界面，反之显示有数据的界面
            if (list.isNullOrEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list)
        } else {
            if (totalPage >= mPage) {
                mAdapter.addData(list)
            }
        }
    }
}
