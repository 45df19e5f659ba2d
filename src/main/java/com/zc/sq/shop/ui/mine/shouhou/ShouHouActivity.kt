/*
 * Shows a filterable list of after-sales records. The filters are a start date, a stop date, an
 * input field and a status label. Each load builds a new ShouHoulListPresenter from the current
 * field values and then calls onRefresh. Results come back through initData, which either replaces
 * the adapter data (page 1) or appends to it. Row taps open AddShouHouActivity. Row child clicks
 * can cancel or delete a record after a confirm dialog, and on success the list reloads with the
 * same filters. The status label is mapped to a code by an identical table in five places, so a
 * change to it must be made in every copy.
 */
package com.zc.sq.shop.ui.mine.shouhou

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.DialogHelper
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ShouHouListAdapter
import com.zc.sq.shop.bean.ShouHouItemBean
import com.zc.sq.shop.http.HICallback

import retrofit2.Call

class ShouHouActivity : BaseListActivity<ShouHouItemBean>(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * This is the only place in this class that assigns mPresenter, and onStart dereferences it
     * with !!.
     */
    override fun setPresenter(presenter: BaseListContract.Presenter<ShouHouItemBean>) {
        mPresenter = presenter
    }

    /**
     * Which action is offered depends on the row's fields. Status "1" offers cancel. Status "0"
     * with compersonnelSign "0" offers delete. Any other combination does nothing. The progress
     * dialog opens only after the user confirms.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val listBean: ShouHouItemBean = adapter!!.data[position] as ShouHouItemBean
        if (listBean.status == "1") {
            DialogHelper.getConfirmDialog(this,
                    "确定撤销吗？",
                    true,
                    DialogInterface.OnClickListener { _, _ ->
                        showProgressDialog("撤销中...")
                        CancleShouhou(listBean.id)
                    }).show()
        } else if (listBean.status == "0" && listBean.compersonnelSign == "0") {
            DialogHelper.getConfirmDialog(this,
                    "确定删除吗？",
                    true,
                    DialogInterface.OnClickListener { _, _ ->
                        showProgressDialog("删除中...")
                        DeleteShouhou(listBean.id)
                    }).show()
        }
    }

    /**
     * 撤销售后
     */
    private fun CancleShouhou(id: String) {
        // On success the list is reloaded with the filters currently on screen. On error only the
        // dialog is closed and any message is shown.
        mService!!.shouhouCancel(id).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                showToast("撤销成功！")
                val status = findViewById<TextView>(R.id.tv_select_statues).text.toString().trim()
                // The codes do not follow the order of the labels: the third label maps to "3" and
                // the fourth to "2". "全部" and any unknown text fall through to "", the same value
                // initView sends.
                val e_status = when (status) {
                    "未提交" -> "0"
                    "已提交" -> "1"
                    "已审核" -> "3"
                    "已受理" -> "2"
                    "已驳回" -> "4"
                    "已返厂" -> "5"
                    "可赔" -> "6"
                    "不可赔" -> "7"
                    else -> ""
                }
                // The new presenter is not stored here. onRefresh then reloads the list.
                ShouHoulListPresenter(
                        this@ShouHouActivity,
                        findViewById<TextView>(R.id.tv_start_date).text.toString().trimStart(),
                        findViewById<TextView>(R.id.tv_stop_date).text.toString().trim(),
                        findViewById<EditText>(R.id.et_input_taihao).text.toString().trim(),
                        e_status
                )
                onRefresh()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**
     * 删除售后
     */
    private fun DeleteShouhou(id: String) {
        // This mirrors CancleShouhou but calls shouhouDelete instead of shouhouCancel.
        mService!!.shouhouDelete(id).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                showToast("删除成功！")
                val status = findViewById<TextView>(R.id.tv_select_statues).text.toString().trim()
                // This uses the same label-to-code table as CancleShouhou. For example, "已受理"
                // becomes "2".
                val e_status = when (status) {
                    "未提交" -> "0"
                    "已提交" -> "1"
                    "已审核" -> "3"
                    "已受理" -> "2"
                    "已驳回" -> "4"
                    "已返厂" -> "5"
                    "可赔" -> "6"
                    "不可赔" -> "7"
                    else -> ""
                }
                ShouHoulListPresenter(
                        this@ShouHouActivity,
                        findViewById<TextView>(R.id.tv_start_date).text.toString().trimStart(),
                        findViewById<TextView>(R.id.tv_stop_date).text.toString().trim(),
                        findViewById<EditText>(R.id.et_input_taihao).text.toString().trim(),
                        e_status
                )
                onRefresh()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**
     * The progress dialog is shown before super.initView. initAdapter must run after it, because
     * it uses mBaseRecycler.
     */
    override fun initView(savedInstanceState: Bundle?) {
        showProgressDialog("加载中...")
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        // The first load always sends an empty status, whatever the label currently shows.
        ShouHoulListPresenter(
                this,
                findViewById<TextView>(R.id.tv_start_date).text.toString().trimStart(),
                findViewById<TextView>(R.id.tv_stop_date).text.toString().trim(),
                findViewById<EditText>(R.id.et_input_taihao).text.toString().trim(),
                ""
        )
        onRefresh()
    }

    /**
     * This reloads with the current filters on every resume, so the list updates after returning
     * from AddShouHouActivity. On first launch this runs after initView, so the list is requested
     * twice.
     */
    override fun onResume() {
        super.onResume()
        val selectStatues = findViewById<TextView>(R.id.tv_select_statues)
        val status = selectStatues.text.toString().trim()
        val e_status = when (status) {
            "未提交" -> "0"
            "已提交" -> "1"
            "已审核" -> "3"
            "已受理" -> "2"
            "已驳回" -> "4"
            "已返厂" -> "5"
            "可赔" -> "6"
            "不可赔" -> "7"
            else -> ""
        }
        ShouHoulListPresenter(
                this,
                findViewById<TextView>(R.id.tv_start_date).text.toString().trimStart(),
                findViewById<TextView>(R.id.tv_stop_date).text.toString().trim(),
                findViewById<EditText>(R.id.et_input_taihao).text.toString().trim(),
                e_status
        )
        onRefresh()
    }


    /**
     * The list is vertical with a 1dp divider in bg_color. The activity handles both row and child
     * clicks. bindToRecyclerView attaches the adapter to mBaseRecycler.
     */
    private fun initAdapter() {
        mBaseRecycler!!.layoutManager = LinearLayoutManager(
                mContext, RecyclerView.VERTICAL, false)
        mBaseRecycler!!.addItemDecoration(
                DividerDecoration(
                        OutdatedUtils.getColor(mContext, R.color.bg_color),
                        DensityUtils.dp2px(mContext, 1f)
                )
        )
        mAdapter = ShouHouListAdapter(R.layout.item_listview_shouhou)
        mAdapter.onItemChildClickListener = this
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
    }

    /**
     * Besides the title and status bar setup, this also wires every click listener through
     * initlistener.
     */
    private fun initTitle() {
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        val toolbar_title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        toolbar_title.text = "售后"
        findViewById<TextView>(R.id.tv_add_shouhou).text = "添加"
        initlistener()
    }

    /**
     * The keyboard is hidden whenever the screen leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        hideSoftKeyboard()
    }

    /**
     * Passing an empty id and status makes AddShouHouActivity start from blank values, unlike
     * onItemClick, which passes a row's values.
     */
    private fun initlistener() {
        findViewById<TextView>(R.id.tv_add_shouhou).setOnClickListener {
            startActivity(
                    Intent(mContext, AddShouHouActivity::class.java)
                            .putExtra("id", "")
                            .putExtra("status", ""))
        }
        findViewById<TextView>(R.id.tv_select_statues).setOnClickListener {
            // The list is rebuilt on every tap. Its first entry maps to an empty status code.
            val mList = ArrayList<String>()
            mList.clear()
            mList.add("全部")
            mList.add("已提交")
            mList.add("未提交")
            mList.add("已审核")
            mList.add("已受理")
            mList.add("已驳回")
            mList.add("已返厂")
            mList.add("可赔")
            mList.add("不可赔")
            showPopupWindow(findViewById(R.id.tv_select_statues), list = mList)
        }
        findViewById<ImageView>(R.id.iv_back_btn_shouhou).setOnClickListener {
            finish()
        }
        // The query button is where a label picked in the popup and the edited fields take effect.
        // Picking a label alone does not reload.
        findViewById<TextView>(R.id.tv_query).setOnClickListener {
            hideSoftKeyboard()
            showProgressDialog("搜索中...")
            val selectStatues = findViewById<TextView>(R.id.tv_select_statues)
            val status = selectStatues.text.toString().trim()
            val e_status = when (status) {
                "未提交" -> "0"
                "已提交" -> "1"
                "已审核" -> "3"
                "已受理" -> "2"
                "已驳回" -> "4"
                "已返厂" -> "5"
                "可赔" -> "6"
                "不可赔" -> "7"
                else -> ""
            }
            ShouHoulListPresenter(
                    this,
                    findViewById<TextView>(R.id.tv_start_date).text.toString().trimStart(),
                    findViewById<TextView>(R.id.tv_stop_date).text.toString().trim(),
                    findViewById<EditText>(R.id.et_input_taihao).text.toString().trim(),
                    e_status
            )
            onRefresh()
        }
        // This only empties both date fields. The list keeps its old results until the next query
        // or resume.
        findViewById<ImageView>(R.id.iv_delete_date).setOnClickListener {
            findViewById<TextView>(R.id.tv_start_date).text = ""
            findViewById<TextView>(R.id.tv_stop_date).text = ""
        }
        findViewById<TextView>(R.id.tv_start_date).setOnClickListener(StartDateClickListener(this))
        findViewById<TextView>(R.id.tv_stop_date).setOnClickListener(StopDateClickListener(this))
    }

    override fun getLayoutId(): Int = R.layout.activity_shouhou_list

    /**
     * This runs after initView on first launch, so mPresenter must already be non-null by then.
     */
    override fun onStart() {
        super.onStart()
        mPresenter!!.start()
    }

    /**
     * 设置数据
     */
    override fun initData(list: List<ShouHouItemBean>) {
        // Load-more is ended when a page is empty or mPage has reached totalPage. For example,
        // with totalPage 3, page 3 still appends its rows and then load-more ends. Page 1 replaces
        // all data, with the empty view set first if there are no rows. Later pages are added only
        // while totalPage >= mPage.
        dismissProgressDialog()
        if (list.isNullOrEmpty() || mPage >= totalPage) {
            mAdapter!!.loadMoreEnd()
        }
        if (mPage == 1) {
            if (list.isNullOrEmpty()) {
                setEmptyView()
            }
            mAdapter!!.setNewData(list)
        } else {
            if (totalPage >= mPage) {
                mAdapter!!.addData(list)
            }
        }
    }

    /**
     * Shows a focusable dropdown 92dp wide under the given view, listing the given labels.
     * Choosing one copies its text into tv_select_statues and closes the popup. No reload happens
     * here.
     */
    fun showPopupWindow(view: View?, list: ArrayList<String>) {
        val contentView: View = LayoutInflater.from(this).inflate(R.layout.poup_listview, null)
        val listView = contentView.findViewById(R.id.listview) as ListView
        val adapter = ArrayAdapter<String>(this, R.layout.item_listview_text, list)
        listView.adapter = adapter

        val popWindow = PopupWindow(contentView, DensityUtils.dp2px(mContext, 92f), ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popWindow.contentView = contentView
        popWindow.showAsDropDown(view)
        // Clipping is disabled after showAsDropDown has already run.
        popWindow.isClippingEnabled = false

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                findViewById<TextView>(R.id.tv_select_statues).text = list[position]
                if (popWindow.isShowing) {
                    popWindow.dismiss()
                }
            }
        }
    }

    /**
     * Opens the edit screen with the row's id, status and compersonnelSign. The base class
     * handling runs first.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        val listBean: ShouHouItemBean = adapter!!.data[position] as ShouHouItemBean
        startActivity(Intent(mContext, AddShouHouActivity::class.java)
                .putExtra("id", listBean.id)
                .putExtra("status", listBean.status)
                .putExtra("compersonnelSign", listBean.compersonnelSign))
    }
}
