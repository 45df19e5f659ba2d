/*
 * Lists outbound stock records in a paged list filtered by goods name, a start and stop date, and
 * a preset range tab of 7, 30 or 90 days. Every filter change builds a new ChukuListPresenter from
 * the current inputs and then calls onRefresh, and results come back through initData into the
 * adapter. Tapping a row opens ChukuDetailActivity, while a row's child view fetches the current
 * time and shows a QR code dialog. The shared state is type, tyrePTime and mPage, which the tabs,
 * the query button and the list paging all read or write.
 */
package com.zc.sq.shop.ui.zbar.chuku

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.utils.time.DateUtils
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.common.widget.TimePickerDialog
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ChukuListAdapter
import com.zc.sq.shop.bean.ItemListBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.utils.QRCodeUtil

import java.util.Locale

import kotlinx.android.synthetic.main.activity_ruku_query.*

import retrofit2.Call

class ChukuListActivity : BaseListActivity<ItemListBean>(), TabLayout.OnTabSelectedListener,
    BaseQuickAdapter.OnItemClickListener {

    override fun setPresenter(presenter: BaseListContract.Presenter<ItemListBean>) {
        mPresenter = presenter
    }

    /**
     * The range code sent to the presenter; query sets it to "" when any date is entered, so
     * explicit dates take the place of the tab range.
     */
    private var type = "7" //7 近7天，30 近30天, 90 近三个月
    /**
     * Validity window in hours, set from outside through setTyrePTime; getCurrentTime turns it
     * into milliseconds.
     */
    private var tyrePTime: Int = 0 //单位小时
    private var year = 0
    private var mouth = 0
    private var day = 0

    override fun onTabReselected(p0: TabLayout.Tab?) {
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {
    }


    /**
     * Each of tabs 0 to 2 sets its range code and clears the list before reloading. Any other
     * position keeps the previous type and skips clearData, but it still rebuilds the presenter
     * and refreshes.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        showProgressDialog("加载中...")
        if (tab != null) {
            when (tab.position) {
                0 -> {
                    type = "7"
                    clearData()

                }
                1 -> {
                    type = "30"
                    clearData()
                }

                2 -> {
                    type = "90"
                    clearData()
                }
            }
            // The text inputs are passed as they stand, so a tab switch keeps any name or dates
            // already entered.
            ChukuListPresenter(
                this,
                et_goods_name_ruku.text.toString().trim(),
                tv_start_date.text.toString().trim(),
                tv_stop_date.text.toString().trim(),
                type
            )
            onRefresh()
        }

    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        toolbar.let {
            initActionBar(it, R.drawable.icon_black_back)
            setToolBarTitle(toolbar_title, "出库查询")
        }
        StatusBarUtil.let {
            it.setStatusBarColor(this, R.color.white)
            it.StatusBarLightMode(this)
        }

        initRv()
        showProgressDialog("加载中...")
        // The first load uses empty name and date filters with the default 7-day range.
        ChukuListPresenter(
            this,
            "",
            "",
            "",
            type//7 近7天，30 近30天, 90 近三个月
        )
        onRefresh()

        // The listener is added after the first load, so the initial tab state does not trigger a
        // second load here.
        title_tabLayout.addOnTabSelectedListener(this)
        initlistener()

    }

    private fun initlistener() {

        tv_query.setOnClickListener {
            hideSoftKeyboard()
            showProgressDialog("搜索中...")
            query()

        }

        // Only the date fields are cleared; the list is not reloaded until the query button is
        // pressed again.
        iv_delete_date.setOnClickListener {
            tv_start_date.text = ""
            tv_stop_date.text = ""
        }
        tv_start_date.setOnClickListener {
            hideSoftKeyboard()
            val dialog = TimePickerDialog(mContext)
            dialog.showDatePickerDialog()
            dialog.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
                override fun onSureClick() {
                    // Formats as zero-padded year-month-day, for example 2024, 3, 5 becomes
                    // "2024-03-05", using whatever values the picker holds.
                    val date = String.format(
                        Locale.getDefault(),
                        "%04d-%02d-%02d",
                        dialog.year,
                        dialog.month,
                        dialog.day
                    )
                    tv_start_date.text = date
                }

                override fun onCancelClick() {
                }

            })


        }

        tv_stop_date.setOnClickListener {
            hideSoftKeyboard()
            val dialog = TimePickerDialog(mContext)
            dialog.showDatePickerDialog()
            dialog.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
                override fun onSureClick() {
                    val date = String.format(
                        Locale.getDefault(),
                        "%04d-%02d-%02d",
                        dialog.year,
                        dialog.month,
                        dialog.day
                    )
                    tv_stop_date.text = date
                }

                override fun onCancelClick() {
                }

            })


        }

    }

    private fun initRv() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = ChukuListAdapter(R.layout.item_listview_chuku_list)
        mAdapter.onItemClickListener = this
        // A child-view click uses the row's id as the QR content and the row's dateTime as the
        // start of the validity window.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position]
            val id = (data as ItemListBean).id
            getCurrentTime(tyrePTime, data.dateTime, id)
        }
        mAdapter.bindToRecyclerView(mBaseRecycler)

        mBaseRecycler.addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(mContext, R.color.bg_color),
                DensityUtils.dp2px(mContext, 12f)
            )
        )
    }

    /**
     * @param
     * content 二维码的字符串
     */
    private fun getCurrentTime(tyrePTime: Int, dateTime: String?, content: String) {
        showProgressDialog("加载中...")
        // The server's current time is used instead of the device clock. The response must be a
        // millisecond count, because toLong throws on any other text, and an empty response does
        // nothing after the progress dialog closes.
        mService!!.GetCurrentTime().enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>, data: String) {
                dismissProgressDialog()
                if (!TextUtils.isEmpty(data)) {
                    val now: Long = data.toLong()
                    val time = DateUtils.string2Millis(dateTime)
                    // The window is converted from hours to milliseconds, for example tyrePTime 24
                    // gives 24 × 3600 × 1000 = 86,400,000 ms added to the record time.
                    val endTime = time + tyrePTime * 3600 * 1000L
                    // Once more than tyrePTime hours have passed, the fixed marker string is
                    // encoded instead of the id. The -1 end time is never formatted, because
                    // showQRCode checks for that marker first.
                    if (now - time > tyrePTime * 3600 * 1000L) {
                        showQRCode(-1, "cptbtptpbcptdtptp")
                    } else {
                        showQRCode(endTime, content = content)
                    }
                }
            }

            override fun onError(call: Call<String>, code: Int, msg: String) {
                dismissProgressDialog()
                showToast(msg)
            }
        })


    }

    private fun showQRCode(endDate: Long, content: String) {
        // Renders an 800×800 bitmap of the content.
        val bitmap = QRCodeUtil.createQRCodeBitmap(content, 800, 800)

        val builder = AlertDialog.Builder(this@ChukuListActivity)
        val dialogView: View = View.inflate(
            this@ChukuListActivity,
            R.layout.dialog_image, null
        )
        val imageView = dialogView.findViewById<ImageView>(R.id.image)
        val tv_close = dialogView.findViewById<TextView>(R.id.tv_close)
        val tv_error: TextView = dialogView.findViewById<TextView>(R.id.tv_error)
        // For the marker content, tv_error keeps its layout text. Otherwise tv_error shows the end
        // time, formatted with the pattern's quoted literal Chinese text around the date fields.
        if (content.equals("cptbtptpbcptdtptp")) {
            tv_error.visibility = View.VISIBLE
        } else {
            tv_error.text = DateUtils.millis2String(endDate, "参保时间将于yyyy年MM月dd日HH时结束")
            tv_error.visibility = View.VISIBLE
        }

        imageView.setImageBitmap(bitmap)
        builder.setView(dialogView)
        // show() returns the dialog, which the close button needs so it can dismiss that same
        // instance.
        val dialog = builder.show()
        tv_close.setOnClickListener {
            dialog.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_ruku_query
    }

    fun query() {
        // Entering either date alone is enough to switch off the tab range.
        if (!tv_start_date.text.toString().trim().isEmpty() || !tv_stop_date.text.toString().trim()
                .isEmpty()
        ) {
            type = ""
        } else {
            // With no dates entered, the code falls back to the selected tab. A
            // selectedTabPosition outside 0 to 2 leaves type unchanged, for example an earlier "".
            when (title_tabLayout.selectedTabPosition) {
                0 -> {
                    type = "7"
                }
                1 -> {
                    type = "30"
                }
                2 -> {
                    type = "90"
                }
            }
        }

        ChukuListPresenter(
            this,
            et_goods_name_ruku.text.toString().trim(),
            tv_start_date.text.toString().trim(),
            tv_stop_date.text.toString().trim(),
            type
        )
        // Unlike a tab switch, a query does not call clearData first, so it relies on onRefresh to
        // reset the page and list.
        onRefresh()


    }

    /**
     * Resets paging to the first page and empties the adapter, including its footer, before a new
     * range loads.
     */
    private fun clearData() {
        mPage = 1
        mAdapter.data.clear()
        mAdapter.notifyDataSetChanged()
        mAdapter.removeAllFooterView()
    }

    fun setTotalNum(num: String) {
        // The prefix text means "total quantity:" and is followed by the raw count.
        tv_total_sum_num.text = "数量合计：" + num
    }

    fun setTyrePTime(tyrePTime: Int) {
        this.tyrePTime = tyrePTime
    }

    override fun initData(list: MutableList<ItemListBean>) {
        dismissProgressDialog()
        // Load-more is closed when a page comes back empty or the current page has reached
        // totalPage.
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter.loadMoreEnd()
        }
        // Page 1 replaces the list and shows the empty view when there are no rows. Later pages
        // are appended only while mPage is not past totalPage.
        if (mPage == 1) {
            if (list.isEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list)
        } else if (totalPage >= mPage) {
            mAdapter.addData(list)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onLoadMoreRequested() {
        // The page number is bumped before the request, so initData sees the page that was just
        // asked for.
        mPage++
        mPresenter.initData(mPage)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        if (adapter != null) {
            val data = adapter.data[position] as ItemListBean
            val intent = Intent(this, ChukuDetailActivity::class.java)
            val bundle = Bundle()
            // The record is wrapped in a Bundle stored under the same "itemBean" key. The detail
            // screen must read the bundle extra first and then take the parcelable from inside it.
            bundle.putParcelable("itemBean", data)
            intent.putExtra("itemBean", bundle)
            startActivity(intent)
        }
    }

}
