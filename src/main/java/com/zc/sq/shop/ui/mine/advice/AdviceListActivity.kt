/*
 * Shows a paged list of the user's feedback records, with an optional start and stop date filter.
 * initView builds the toolbar and list, creates an AdvicelListPresenter with no dates and triggers
 * a first refresh. Picking either date creates a new AdvicelListPresenter from both date fields
 * and refreshes again. Each page of results arrives in initData, which either replaces or appends
 * the list rows. Tapping a row opens AdviceDetailActivity with the record's id.
 */
package com.zc.sq.shop.ui.mine.advice

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.common.widget.TimePickerDialog
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.AdviceListAdapter
import com.zc.sq.shop.bean.ResultAdvice

import kotlinx.android.synthetic.main.activity_advice_record.*

import java.util.Locale

/**
 * 反馈记录Activity
 */
class AdviceListActivity : BaseListActivity<ResultAdvice>(){

    override fun setPresenter(presenter: BaseListContract.Presenter<ResultAdvice>) {
        mPresenter = presenter
    }

    override fun getLayoutId(): Int = R.layout.activity_advice_record

    override fun initView(savedInstanceState: Bundle?) {
        showProgressDialog("加载中...")
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        // Both dates are empty strings here, so the first onRefresh loads with no date filter.
        AdvicelListPresenter(this, "", "")
        onRefresh()
        initListener()
    }

    private fun initListener() {
        // This only empties the two fields. No new presenter is built and nothing is refreshed, so
        // the list keeps its last filter until a date is picked again.
        iv_delete_date.setOnClickListener {
            tv_start_date.text = ""
            tv_stop_date.text = ""
        }
        tv_start_date.setOnClickListener {
            //隐藏软键盘
            hideSoftKeyboard()
            //日期选择
            var picker = TimePickerDialog(mContext)
            picker.showDatePickerDialog()
            //日期选择监听
            picker.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
                override fun onCancelClick() {

                }

                override fun onSureClick() {
                    // The year is padded to four digits, and month and day to two, so month 5 and
                    // day 7 become "05" and "07".
                    var dateStr = String.format(Locale.getDefault(), "%04d-%02d-%02d", picker.year, picker.month, picker.day)
                    tv_start_date.text = dateStr
                    // Both trimmed field texts are passed, so the other field's current value,
                    // even an empty one, becomes part of the new filter.
                    AdvicelListPresenter(this@AdviceListActivity, tv_start_date.text.toString().trim(), tv_stop_date.text.toString().trim())
                    onRefresh()
                }
            })
        }
        tv_stop_date.setOnClickListener {
            //隐藏软键盘
            hideSoftKeyboard()
            //日期选择
            var picker = TimePickerDialog(mContext)
            picker.showDatePickerDialog()
            //日期选择监听
            picker.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
                override fun onCancelClick() {

                }

                override fun onSureClick() {
                    var dateStr = String.format(Locale.getDefault(), "%04d-%02d-%02d", picker.year, picker.month, picker.day)
                    tv_stop_date.text = dateStr
                    // Mirrors the start-date handler, with the new stop date joined to whatever
                    // start date is showing.
                    AdvicelListPresenter(this@AdviceListActivity, tv_start_date.text.toString().trim(), tv_stop_date.text.toString().trim())
                    onRefresh()
                }
            })
        }
    }

    private fun initAdapter() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        // Draws a 1dp divider line between rows.
        mBaseRecycler.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext,R.color.line_driver), DensityUtils.dp2px(mContext, 1F)))
        mAdapter = AdviceListAdapter(R.layout.item_listview_advice).apply {
            // Row taps are routed to this activity's onItemClick.
            setOnItemClickListener(this@AdviceListActivity)
            bindToRecyclerView(mBaseRecycler)
        }
    }

    private fun initTitle() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        val tv_title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        setToolBarTitle(tv_title, "反馈记录")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs again on every onStart, including when the user returns from the detail screen.
        mPresenter.start()
    }

    override fun initData(list: MutableList<ResultAdvice>) {
        dismissProgressDialog()
        //是否显示加载完毕
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter.loadMoreEnd()
        }
        //刷新数据
        if (mPage == 1) {
            if (list.isEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list);
        } else {
            // Later pages are appended only while mPage does not pass totalPage.
            if (totalPage >= mPage) {
                mAdapter.addData(list);
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // Casts the clicked row to ResultAdvice and sends its id as the "adviceId" extra.
        val adapterData = adapter!!.data[position] as ResultAdvice
        startActivity(
                Intent(mContext, AdviceDetailActivity::class.java).putExtra(
                        "adviceId",
                        adapterData.id
                )
        )
    }

}
