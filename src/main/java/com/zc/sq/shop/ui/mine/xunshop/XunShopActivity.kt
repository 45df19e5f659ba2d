package com.zc.sq.shop.ui.mine.xunshop

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.utils.time.DateUtils
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.common.widget.TimePickerDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.RoadShopAdapter
import com.zc.sq.shop.adapter.XunShopAdapter
import com.zc.sq.shop.bean.RoadListBean
import com.zc.sq.shop.bean.RoadShopBean
import com.zc.sq.shop.bean.XunListBean
import com.zc.sq.shop.bean.XunShopBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiService
import com.zc.sq.shop.utils.PieCharUtil

import retrofit2.Call

/**
 * Hosts two tabbed lists, where the field type picks the active tab, and each tab loads its rows
 * from the filter text views every time it is queried.
 */
class XunShopActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Tab index, where 0 shows the ll_xun list with year and month filters and 1 shows the ll_road
     * list with start and stop dates; the title clicks set it, and onItemClick reads it to pick
     * which adapter a row position belongs to.
     */
    private var type: Int = 0
    private lateinit var mAdapter: XunShopAdapter
    private lateinit var mAdapterRoad: RoadShopAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_xun_shop
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)

        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)

        // initRv must run before getData, because both load callbacks write into mAdapter and
        // mAdapterRoad, which are lateinit until initRv assigns them.
        initRv()

        // The text before the first dash of the current date is used as the year, so the year
        // filter and the January-first default start date both follow the device's current year.
        val currentDate: String = DateUtils.getCurrentDate()
        findViewById<TextView>(R.id.tv_year).text =
            currentDate.split("-")[0]
        findViewById<TextView>(R.id.tv_start_date).text =
            currentDate.split("-")[0] + "-01-01"
        initListener()
        getData()
    }

    /**
     * Both detail screens are started for a result, so a return refreshes the list that launched
     * it; resultCode is not checked, so the list reloads even when the detail screen was
     * cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            getData()
        } else if (requestCode == 200) {
            getDataRoad()
        }
    }


    private fun initListener() {

        findViewById<AppCompatTextView>(R.id.toolbar_title_xun).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping the tab that is already active does nothing, which avoids resetting the
                // month filter and reloading the list again.
                if (type == 0)
                    return
                findViewById<LinearLayout>(R.id.ll_xun).visibility = View.VISIBLE;
                findViewById<LinearLayout>(R.id.ll_road).visibility = View.GONE;

                findViewById<View>(R.id.view_xun).visibility = View.VISIBLE;
                findViewById<View>(R.id.view_road).visibility = View.INVISIBLE;

                findViewById<TextView>(R.id.btn_add).visibility = View.GONE;
                type = 0
                // Switching tabs clears the month, so the first load on the xun tab queries by
                // year alone, with an empty month string.
                findViewById<TextView>(R.id.tv_month).text = ""
                getData()
            }
        })
        findViewById<AppCompatTextView>(R.id.toolbar_title_road).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (type == 1)
                    return
                findViewById<LinearLayout>(R.id.ll_xun).visibility = View.GONE;
                findViewById<LinearLayout>(R.id.ll_road).visibility = View.VISIBLE;

                findViewById<View>(R.id.view_xun).visibility = View.INVISIBLE;
                findViewById<View>(R.id.view_road).visibility = View.VISIBLE;

                // The add button is visible only on the road tab, because it opens
                // RoadShopDetailActivity, whose result refreshes the road list.
                findViewById<TextView>(R.id.btn_add).visibility = View.VISIBLE;
                type = 1
                findViewById<TextView>(R.id.tv_month).text = ""
                getDataRoad()
            }
        })

        findViewById<ImageView>(R.id.iv_delete_date).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Clearing the month does not reload; the next query button tap or picker
                // selection sends an empty month.
                findViewById<TextView>(R.id.tv_month).text = ""
            }
        })
        findViewById<TextView>(R.id.btn_query).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This button always reloads the xun list, whatever the value of type, because it
                // sits inside the ll_xun filter row.
                getData()
            }
        })


        findViewById<TextView>(R.id.tv_month).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                var dialog = TimePickerDialog(mContext)
                dialog.showMonthPickerDialog()
                // The listener is attached after the dialog is shown, and the selected month is
                // read back from the dialog only when the user confirms; cancelling leaves the
                // filter and the list unchanged.
                dialog.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
                    override fun onSureClick() {
                        // %2d pads with a space rather than a zero, so month 3 shows as " 3", and
                        // getData trims it to "3" before sending it.
                        val month = String.format(
                            java.util.Locale.getDefault(),
                            "%2d",
                            dialog.getMonth()
                        )
                        findViewById<TextView>(R.id.tv_month).text = month
                        getData()
                    }

                    override fun onCancelClick() {

                    }

                })
            }
        })
        findViewById<TextView>(R.id.tv_year).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                var dialog = TimePickerDialog(mContext)
                dialog.showYearPickerDialog()
                dialog.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
                    override fun onSureClick() {
                        // %04d pads with zeros to four digits; the confirmed year replaces the
                        // filter text and reloads, while the month filter is kept.
                        val year = String.format(
                            java.util.Locale.getDefault(),
                            "%04d",
                            dialog.getYear()
                        )
                        findViewById<TextView>(R.id.tv_year).text = year
                        getData()
                    }

                    override fun onCancelClick() {

                    }

                })
            }
        })
        //     开始时间
        findViewById<TextView>(R.id.tv_start_date).setOnClickListener(StartDateClickListener(this))
        //     结束时间
        findViewById<TextView>(R.id.tv_stop_date).setOnClickListener(StopDateClickListener(this))
        findViewById<ImageView>(R.id.iv_delete_date_road).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Like the month clear button, this only empties both date fields, and the next
                // road query then sends two empty strings.
                findViewById<TextView>(R.id.tv_start_date).text = ""
                findViewById<TextView>(R.id.tv_stop_date).text = ""
            }
        })
        findViewById<TextView>(R.id.btn_query_road).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getDataRoad()
            }
        })
        findViewById<TextView>(R.id.btn_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The road add flow passes an empty id, while a row click passes the row's id;
                // both use request code 200, so the road list reloads on return.
                startActivityForResult(
                    Intent(mContext, RoadShopDetailActivity::class.java)
                        .putExtra("id", ""), 200
                )
            }
        })
    }

    private fun initRv() {
        // Both lists get the same vertical layout and a one-dp divider in bg_color, and both
        // adapters report clicks to this activity.
        findViewById<RecyclerView>(R.id.recycle_shop_list).layoutManager =
            LinearLayoutManager(
                mContext,
                RecyclerView.VERTICAL,
                false
            )
        findViewById<RecyclerView>(R.id.recycle_shop_list).addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(
                    mContext,
                    R.color.bg_color
                ), DensityUtils.dp2px(mContext, 1f)
            )
        )

        mAdapter = XunShopAdapter(R.layout.item_listview_xun_shop)
        // Both adapters share this activity as their click listener, so onItemClick relies on type
        // to know which adapter's data the position indexes.
        mAdapter.onItemClickListener = this@XunShopActivity
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycle_shop_list))

        findViewById<RecyclerView>(R.id.recycle_road_list).layoutManager =
            LinearLayoutManager(
                mContext,
                RecyclerView.VERTICAL,
                false
            )
        findViewById<RecyclerView>(R.id.recycle_road_list).addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(
                    mContext,
                    R.color.bg_color
                ), DensityUtils.dp2px(mContext, 1f)
            )
        )

        mAdapterRoad = RoadShopAdapter(R.layout.item_listview_road_shop)
        mAdapterRoad.onItemClickListener = this@XunShopActivity
        mAdapterRoad.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycle_road_list))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (type) {
            0 -> {
                // The year and month stored on the clicked row are forwarded, not the filter
                // values, so the detail screen opens on that record's own period.
                val data: XunListBean = mAdapter.data[position]
                startActivityForResult(
                    Intent(mContext, XunShopDetailActivity::class.java)
                        .putExtra("id", data.id).putExtra("year", data.year)
                        .putExtra("month", data.month),
                    100
                )
            }
            1 -> {
                val data: RoadListBean = mAdapterRoad.data[position]
                startActivityForResult(
                    Intent(
                        mContext,
                        RoadShopDetailActivity::class.java
                    ).putExtra("id", data.id), 200
                )
            }
        }
    }

    /**
     * Reads the year and month from their text views at call time, so the filter state lives only
     * in those views, and it throws if mService is null.
     */
    fun getData() {
        // The progress dialog is dismissed in both onSuccess and onError, so each call shows one
        // dialog and removes it once.
        showProgressDialog("加载中...");
        val service: HiService = mService!!
        val year = findViewById<TextView>(R.id.tv_year).text.toString().trim()
        val month = findViewById<TextView>(R.id.tv_month).text.toString().trim()
        service.XunShopList(year, month)
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String?>?, data: String?) {
                    dismissProgressDialog();
                    // scoreValue is drawn as a share of 100; for example, 80 gives two slices, 80
                    // and 20, while 100 gives a single slice, and 0 gives a single slice of 100.
                    var result: XunShopBean = JsonUtils.parse(data, XunShopBean::class.java)
                    val scoreValue = result.scoreValue;
                    val values = ArrayList<PieEntry>()
                    if (scoreValue > 0) {
                        values.add(PieEntry(scoreValue.toFloat()))
                    }
                    // When scoreValue is above 100, bValue is negative and no second slice is
                    // added, so the chart holds only the score slice.
                    val bValue = 100 - scoreValue
                    if (bValue > 0) {
                        values.add(PieEntry(bValue.toFloat()))
                    }
                    PieCharUtil.showPieChart(
                        findViewById<PieChart>(R.id.mPieChart),
                        values,
                        scoreValue.toString()
                    )
                    val list: List<XunListBean> = result.arrList
                    // The empty view is registered before setNewData, so an empty result shows the
                    // placeholder layout in place of rows.
                    if (list.size == 0)
                        mAdapter.setEmptyView(R.layout.layout_empty_view)
                    // setNewData replaces all previous rows, so filter results never pile up
                    // across queries.
                    mAdapter.setNewData(list)

                }

                override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                    dismissProgressDialog();
                    if (msg != null) {
                        showToast(msg)
                    }
                    // On error the rows are not replaced, so rows from an earlier load stay
                    // visible, and the empty view shows only when the adapter already holds no
                    // data.
                    mAdapter.setEmptyView(R.layout.layout_empty_view)
                }
            })
    }

    /**
     * Works like getData but sends the start and stop date text, which may be empty after the
     * clear button, and fills the road adapter with no chart.
     */
    private fun getDataRoad() {
        showProgressDialog("加载中...");
        val service: HiService = mService!!
        val startDate = findViewById<TextView>(R.id.tv_start_date).text.toString().trim()
        val stopDate = findViewById<TextView>(R.id.tv_stop_date).text.toString().trim()
        service.RoadShopList(startDate, stopDate)
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String?>?, data: String?) {
                    dismissProgressDialog();
                    var result: RoadShopBean = JsonUtils.parse(data, RoadShopBean::class.java)
                    val list: List<RoadListBean> = result.arrList
                    if (list.size == 0)
                        mAdapterRoad.setEmptyView(R.layout.layout_empty_view)
                    mAdapterRoad.setNewData(list)


                }

                override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                    dismissProgressDialog();
                    if (msg != null) {
                        showToast(msg)
                    }
                    // As with the xun list, a failed road query leaves the previous rows in place
                    // and only sets the empty view.
                    mAdapterRoad.setEmptyView(R.layout.layout_empty_view)
                }
            })
    }
}
