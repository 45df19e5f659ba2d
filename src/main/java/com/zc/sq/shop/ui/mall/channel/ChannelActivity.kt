/*
 * Shows a list of goods that is reached through three chained requests. The chain fetches a tag
 * list, then the sales entries for the first tag, then the goods for the first sales entry. Each
 * success callback starts the next request, so goods appear only when both earlier lists are
 * non-empty. The goods go into a RecyclerView below a header view. tagList and salesList keep the
 * parsed results, and the first sales entry is read again when a goods row is tapped.
 */
package com.zc.sq.shop.ui.mall.channel

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ChannelAdapter
import com.zc.sq.shop.bean.KillOrSgSalesBean
import com.zc.sq.shop.bean.KillOrSgTagBean
import com.zc.sq.shop.bean.SQGoodsBean
import com.zc.sq.shop.http.HICallback

import retrofit2.Call

class ChannelActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {
    private lateinit var mAdapter: ChannelAdapter
    /**
     * Parsed tags; only the tagId of the first tag is used, to request sales entries.
     */
    private var tagList: MutableList<KillOrSgTagBean>? = null
    /**
     * Parsed sales entries for the first tag; entry 0 supplies the goods request id and later the
     * parentId extra passed to the detail screen.
     */
    private var salesList: MutableList<KillOrSgSalesBean>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_channel
    }

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(findViewById<AppCompatTextView>(R.id.toolbar_title),"渠道直达")
        StatusBarUtil.setStatusBarColor(this@ChannelActivity, R.color.white)
        StatusBarUtil.StatusBarLightMode(this@ChannelActivity)

        // Starts the request chain before mAdapter is assigned below; initAdapter touches mAdapter
        // only from the last callback of the chain.
        getBrandList()


        findViewById<RecyclerView>(R.id.rv_goods_list).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        // Thin divider between rows, 0.5dp converted to pixels for the current screen density.
        findViewById<RecyclerView>(R.id.rv_goods_list).addItemDecoration(DividerDecoration(
            OutdatedUtils.getColor(mContext,R.color.line_driver),DensityUtils.dp2px(mContext,0.5f)))
        mAdapter = ChannelAdapter(R.layout.item_listview_channel)
        mAdapter.setOnItemClickListener(this)
        val headView = View.inflate(this, R.layout.activity_channel_header, null)
        // The header sits above the goods rows, so it stays visible even while the goods list is
        // still empty.
        mAdapter.addHeaderView(headView)
        mAdapter.bindToRecyclerView(findViewById(R.id.rv_goods_list))

    }

    /**
     * Second step of the chain: loads sales entries for the given tag, then shows a loading dialog
     * and requests goods for the first entry. An empty result ends the chain with nothing shown.
     */
    private fun getSalsList(tagId: String) {
        mService?.GetSqSalesList("2", tagId)?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    // The dialog is dismissed first, so it closes even when no further request
                    // follows.
                    dismissProgressDialog()
                    salesList = JsonUtils.parseList(data, KillOrSgSalesBean::class.java)
                    if (salesList!!.size > 0) {
                        showProgressDialog("加载中...")
                        getGoodsList(salesList!![0].id)
                    }
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    if (msg != null) {
                        showToast(msg)
                    }
                }

            })
    }


    /**
     * First step of the chain; a failure here only closes the dialog and shows no message.
     */
    private fun getBrandList() {
        mService?.GetSgTagList("2")?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    tagList = JsonUtils.parseList(data, KillOrSgTagBean::class.java)
                    if (tagList!!.size>0){
                        getSalsList(tagList!![0].tagId)
                    }
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                }

            })
    }

    /**
     * Last step of the chain: the parsed goods replace whatever the list showed before.
     */
    private fun getGoodsList(id: String) {
        mService?.GetSqGoodsList(id)?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()

                    val goodsList = JsonUtils.parseList(data, SQGoodsBean::class.java)
                    initAdapter(goodsList)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    if (msg != null) {
                        showToast(msg)
                    }
                }

            })
    }

    private fun initAdapter(parseList: MutableList<SQGoodsBean>) {
        // setNewData swaps in the new list as the adapter's data, so earlier goods are dropped
        // rather than appended.
        mAdapter.setNewData(parseList)
        mAdapter.notifyDataSetChanged()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.let {
              // position is used directly as an index into the adapter's data list.
              val goodsBean = it.data[position] as SQGoodsBean
            // The goodsId travels under the key "goodsName", and parentId is always the first
            // sales entry's id.
            startActivity(Intent(mContext,ChannelDetailActivity::class.java).putExtra("goodsName",goodsBean.goodsId).putExtra("id",goodsBean.id).putExtra("parentId",salesList!![0].id))

        }
    }




}
