/*
 * The activity is its own presenter. refresh shows a progress dialog and asks the base list to
 * reload; the base list calls loadPage with a page number. loadPage reads the current filters from
 * the views, flattens each record into a header row followed by one row per goods item, and hands
 * the rows to initData. dateSign is the filter switch shared by these steps: either a tab's day
 * count, or empty to search by the picked dates.
 */
package com.zc.sq.shop.ui.zbar.ruku

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.TimePickerDialog
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.RukuListAdapter
import com.zc.sq.shop.bean.RukuDataBean
import com.zc.sq.shop.bean.RukuListBean
import com.zc.sq.shop.http.HICallback
import kotlinx.android.synthetic.main.activity_ruku_query.*
import retrofit2.Call
import java.util.Locale

/**
 * 入库查询：近7天/近30天/近三个月或日期范围、商品名称，分页；每条入库记录一行日期+数量，其下每种商品一行胎号。
 */
class RukuListActivity : BaseListActivity<RukuDataBean>(), TabLayout.OnTabSelectedListener {

    /**
     * Starts at "7", the same value tabSign gives for position 0, so the first load covers seven
     * days.
     */
    private var dateSign = "7"

    override fun getLayoutId(): Int = R.layout.activity_ruku_query

    override fun setPresenter(presenter: BaseListContract.Presenter<RukuDataBean>) {
        mPresenter = presenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title, "入库查询")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext)
        mAdapter = RukuListAdapter(ArrayList())
        mAdapter.bindToRecyclerView(mBaseRecycler)
        setPresenter(object : BaseListContract.Presenter<RukuDataBean> {
            override fun start() {}
            override fun initData(page: Int) = loadPage(page)
        })
        setRefreshListener()
        setLoadMoreListener()
        title_tabLayout.addOnTabSelectedListener(this)
        tv_query.setOnClickListener {
            hideSoftKeyboard()
            // Any filled date field switches to range search; otherwise the selected tab decides.
            // Clearing both dates with the delete icon and then querying therefore returns to the
            // tab's period.
            val byRange = tv_start_date.text.isNotEmpty() || tv_stop_date.text.isNotEmpty()
            dateSign = if (byRange) "" else tabSign(title_tabLayout.selectedTabPosition)
            refresh()
        }
        iv_delete_date.setOnClickListener {
            tv_start_date.text = ""
            tv_stop_date.text = ""
        }
        tv_start_date.setOnClickListener { pickDate(tv_start_date) }
        tv_stop_date.setOnClickListener { pickDate(tv_stop_date) }
        refresh()
    }

    /**
     * Maps tab 1 to 30 days and tab 2 to 90; any other position, including -1 when nothing is
     * selected, gives 7.
     */
    private fun tabSign(position: Int) = when (position) {
        1 -> "30"
        2 -> "90"
        else -> "7"
    }

    private fun refresh() {
        showProgressDialog("加载中...")
        onRefresh()
    }

    private fun pickDate(target: TextView) {
        hideSoftKeyboard()
        val dialog = TimePickerDialog(mContext)
        dialog.showDatePickerDialog()
        dialog.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
            override fun onSureClick() {
                // Zero-pads the parts into a four-two-two digit form joined by hyphens, writing
                // the month exactly as the picker returns it.
                target.text = String.format(Locale.getDefault(), "%04d-%02d-%02d", dialog.year, dialog.month, dialog.day)
            }

            override fun onCancelClick() {}
        })
    }

    private fun loadPage(page: Int) {
        // Filters are read at request time, so a load-more after editing the name uses the new
        // text while the earlier pages stay on screen.
        val goodsName = et_goods_name_ruku.text.toString().trim()
        // Dates are sent only in range mode, so text left in the date fields is ignored while a
        // tab period is active.
        val date1 = if (dateSign.isEmpty()) tv_start_date.text.toString() else ""
        val date2 = if (dateSign.isEmpty()) tv_stop_date.text.toString() else ""
        mService!!.RuKuList(page, date1, date2, goodsName, dateSign).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                val result = JsonUtils.parse(data, RukuListBean::class.java)
                loadComplete()
                setTotalpage(result.totalPage)
                tv_total_sum_num.text = "数量合计：" + result.sumNum
                val rows = ArrayList<RukuDataBean>()
                for (record in result.list.orEmpty()) {
                    // Type 1 marks a header row with the record's date and quantity sum; type 2
                    // rows carry one goods item's name and tyre numbers. A record with three goods
                    // therefore yields four rows.
                    rows.add(RukuDataBean(1, record.date, record.detailSumNum))
                    for (goods in record.data) {
                        rows.add(RukuDataBean(2, goodsName = goods.goodsName, tyreNums = goods.tyreNums))
                    }
                }
                initData(rows)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                loadComplete()
                dismissProgressDialog()
                msg?.let { showToast(it) }
                setEmptyView()
            }
        })
    }

    override fun initData(list: List<RukuDataBean>) {
        dismissProgressDialog()
        // Ends load-more on an empty page or once the current page reaches totalPage.
        if (list.isEmpty() || mPage >= totalPage) mAdapter.loadMoreEnd()
        if (mPage == 1) {
            if (list.isEmpty()) setEmptyView()
            mAdapter.setNewData(list)
        } else if (totalPage >= mPage) {
            mAdapter.addData(list)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Switching tabs always goes back to period mode, even if dates are still filled in.
        dateSign = tabSign(tab?.position ?: 0)
        refresh()
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}
