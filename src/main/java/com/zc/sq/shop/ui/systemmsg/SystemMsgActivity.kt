/*
 * The activity acts as its own list presenter. The anonymous presenter set in initView forwards
 * every page request to loadPage, which parses the page, reports the total page count and hands
 * the list to initData to replace or append rows. Tapping a row fetches the full message and shows
 * it in a dialog. It also marks the local row as read, so the unread prefix disappears without a
 * reload.
 */
package com.zc.sq.shop.ui.systemmsg

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R
import com.zc.sq.shop.http.HICallback
import retrofit2.Call

/**
 * 系统消息：分页列表（getSystemMessageList，全部），点开一条读取详情（getSystemMessageById，后台记为已读）。
 */
class SystemMsgActivity : BaseListActivity<SystemMsgActivity.SystemMsg>() {

    /**
     * An isReadSign of "1" counts as read; any other value, including the empty default, gets the
     * unread prefix in the list.
     */
    data class SystemMsg(val id: String = "", val title: String = "", val content: String = "",
                         val dates: String = "", val isReadSign: String = "")

    /**
     * Fallback when parsing yields null: an empty list with one page, which initData then treats
     * as an empty first page.
     */
    data class SystemMsgPage(val list: List<SystemMsg> = ArrayList(), val totalPage: Int = 1)

    override fun getLayoutId(): Int = R.layout.activity_system_msg

    override fun setPresenter(presenter: BaseListContract.Presenter<SystemMsg>) {
        mPresenter = presenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initActionBar(findViewById(R.id.toolbar), R.drawable.icon_black_back)
        setToolBarTitle(findViewById(R.id.toolbar_title), "系统消息")
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<SystemMsg, BaseViewHolder>(R.layout.item_listview_system_msg) {
            override fun convert(helper: BaseViewHolder, item: SystemMsg) {
                helper.setText(R.id.tv_msg_title, (if (item.isReadSign == "1") "" else "[未读] ") + item.title)
                helper.setText(R.id.tv_msg_content, item.content)
                helper.setText(R.id.tv_msg_time, item.dates)
            }
        }
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
        setPresenter(object : BaseListContract.Presenter<SystemMsg> {
            override fun start() {}
            override fun initData(page: Int) = loadPage(page)
        })
        setRefreshListener()
        setLoadMoreListener()
        showProgressDialog("加载中...")
        // The progress dialog opened here is closed in initData or onError.
        onRefresh()
    }

    private fun loadPage(page: Int) {
        mService!!.getSystemMessageList(page, "").enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                // A null parse result falls back to an empty one-page result, so the list still
                // settles.
                val result = JsonUtils.parse(data, SystemMsgPage::class.java) ?: SystemMsgPage()
                loadComplete()
                setTotalpage(result.totalPage)
                initData(result.list)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                loadComplete()
                dismissProgressDialog()
                msg?.let { showToast(it) }
                setEmptyView()
            }
        })
    }

    override fun initData(list: List<SystemMsg>) {
        dismissProgressDialog()
        // Stops load-more when a page comes back empty or the last page is reached; with totalPage
        // 3, loading page 3 ends it.
        if (list.isEmpty() || mPage >= totalPage) mAdapter.loadMoreEnd()
        if (mPage == 1) {
            if (list.isEmpty()) setEmptyView()
            mAdapter.setNewData(list)
        } else if (totalPage >= mPage) {
            mAdapter.addData(list)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = mAdapter.getItem(position) ?: return
        mService!!.getSystemMessageById(item.id).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                // If the detail cannot be parsed, the row's own data is shown instead.
                val msg = JsonUtils.parse(data, SystemMsg::class.java) ?: item
                AlertDialog.Builder(this@SystemMsgActivity).setTitle(msg.title)
                        .setMessage(msg.dates + "\n\n" + msg.content).setPositiveButton("确定", null).show()
                val index = mAdapter.data.indexOf(item)
                if (index >= 0) {
                    // Replaces the row with a read copy because the data class is immutable.
                    // indexOf uses data-class equality, so it finds the first row whose fields are
                    // all equal.
                    mAdapter.data[index] = item.copy(isReadSign = "1")
                    mAdapter.notifyDataSetChanged()
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                msg?.let { showToast(it) }
            }
        })
    }
}
