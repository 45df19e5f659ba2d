/*
 * Shows one year's sign records, fetched from the server, in a RecyclerView. On creation the year
 * field is filled from the current date, the list gets its layout manager, the first request is
 * sent and the year picker is wired up. Picking a year rewrites the field and calls initData
 * again. The field's text is the only input to each request, and each response either replaces the
 * adapter or shows the empty layout.
 */
package com.zc.sq.shop.ui.mine.sign

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.utils.time.DateUtils
import cn.com.syrabex.common.widget.TimePickerDialog

import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.SignQueryAdapter
import com.zc.sq.shop.bean.SignMainBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiService

import retrofit2.Call

import java.util.Locale

/**
 * 签约查询
 */
class SignQueryActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        initActionBar(findViewById<Toolbar>(R.id.toolbar), R.drawable.icon_back)
        setToolBarTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "签约查询")
        StatusBarUtil.StatusBarLightMode(this)
        StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary)
        val currentDate = DateUtils.getCurrentDate()
        // Only the year part of the current date is shown
        findViewById<TextView>(R.id.tv_start_date).text = currentDate.split("-")[0]
        // Order matters here: the layout manager must exist before an adapter is set, and the year
        // text must be filled before initData reads it.
        initRv()
        initData()
        initListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sign_up
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_list_sign).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
    }

    fun initData() {
        showProgressDialog("加载中...")
        // The request parameter is the trimmed text of the year field, and the !! throws if
        // mService is null.
        mService?.SignQuery(findViewById<TextView>(R.id.tv_start_date).text.toString().trim())!!.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                val bean = JsonUtils.parse<SignMainBean>(data, SignMainBean::class.java)
                // A response without a list returns here with the dialog already dismissed, so
                // both views keep whatever visibility they had before.
                bean.list?:return
                if (bean.list.size == 0) {
                    findViewById<View>(R.id.ll_empty_layout).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_list_sign).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.ll_empty_layout).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_list_sign).visibility = View.VISIBLE
                    // A new adapter is built on every successful response, so the previous year's
                    // list is replaced rather than extended.
                    val adapter = SignQueryAdapter(mContext, bean.list)
                    findViewById<RecyclerView>(R.id.rv_list_sign).adapter = adapter
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                // A failure shows the empty layout even if a list from an earlier request was on
                // screen.
                findViewById<View>(R.id.ll_empty_layout).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rv_list_sign).visibility = View.GONE
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_start_date).setOnClickListener {
            hideSoftKeyboard()
            val dialog = TimePickerDialog(mContext)
            dialog.showYearPickerDialog()
            dialog.setOnSelectTimeListener(object : TimePickerDialog.OnSelectTimeListener {
                override fun onCancelClick() {}
                override fun onSureClick() {
                    // Pads the chosen year to four digits, so 987 becomes "0987", before writing
                    // it back and reloading.
                    var input = String.format(Locale.getDefault(), "%04d", dialog.year)
                    findViewById<TextView>(R.id.tv_start_date).text = input
                    initData()
                }
            })
        }
    }
}
