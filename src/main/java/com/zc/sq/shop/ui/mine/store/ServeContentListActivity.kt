/*
 * Shows a searchable, paged list of service content items, lets the user tick them and returns the
 * ticked ones to the caller. Loading runs through ServeListPresenter, whose constructor stores
 * itself as mPresenter. The query button builds a fresh presenter because the search text is fixed
 * per presenter. Each page arrives in initData, which pre-ticks the names passed in as selectIds
 * before showing it. Ticks live on the ServeContentBean objects themselves, so the save button
 * reads them straight from the adapter's data.
 */
package com.zc.sq.shop.ui.mine.store

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ServeContentAdapter
import com.zc.sq.shop.bean.ServeContentBean

class ServeContentListActivity : BaseListActivity<ServeContentBean>() {

    override fun setPresenter(presenter: BaseListContract.Presenter<ServeContentBean>) {
        mPresenter = presenter
    }

    private var selectIds:String=""
    private var ids = StringBuffer()
    private var contents = StringBuffer()
    override  fun initView(savedInstanceState: Bundle?) {
        selectIds= intent.getStringExtra("selectIds")
        ids.delete(0, ids.length)
        contents.delete(0, contents.length);
        // The dialog stays up until initData or the presenter's error callback dismisses it.
        this.showProgressDialog("加载中...")
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        // The new presenter is not kept here: its constructor registers itself through
        // setPresenter and wires refresh and load-more, and onRefresh then starts loading with it.
        ServeListPresenter(this,findViewById<AppCompatEditText>(R.id.et_input_serve).text.toString().trim())
        onRefresh()

        findViewById<TextView>(R.id.tv_query).setOnClickListener {
            hideSoftKeyboard()
            ServeListPresenter(this,findViewById<AppCompatEditText>(R.id.et_input_serve).text.toString().trim())
            onRefresh()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            if(mAdapter==null){
                return@setOnClickListener
            }

            // Each ticked item adds "id," and "name,". For example, ids 3 and 7 named A and B give
            // "3,7," and "A,B,", which are trimmed below to "3,7" and "A,B".
            for( serve in  mAdapter.data){
                if(serve.check){
                    ids.append(serve.id.toString()+",");
                    contents.append(serve.name+",");
                }
            }
            // When nothing is ticked, both buffers stay empty, so the user gets a toast and the
            // screen stays open.
            if(contents.length<=1 || ids.length<=1){
                showToast("请选择服务内容！")
            }else{
                var intent = Intent()
                if (contents.length>1){
                    intent.putExtra("content",contents.toString().substring(0,contents.length-1))
                }else{
                    intent.putExtra("content","")
                }
                if (ids.length>1){
                    intent.putExtra("ids",ids.toString().substring(0,ids.length-1))
                }else{
                    intent.putExtra("ids","")
                }
                // The caller receives result code 2 with the joined names under "content" and the
                // joined ids under "ids".
                setResult(2,intent)
                finish()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        this.hideSoftKeyboard()
    }
    private fun initAdapter() {
        mBaseRecycler.setLayoutManager(LinearLayoutManager(mContext))
        mBaseRecycler.addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(mContext, R.color.line_driver),
                DensityUtils.dp2px(mContext, 1f)
            )
        )
        mAdapter = ServeContentAdapter(R.layout.item_serve_content_list)
        mAdapter!!.setOnItemClickListener(this)
        mAdapter!!.bindToRecyclerView(mBaseRecycler)
    }

    private fun initTitle() {
        findViewById<AppCompatTextView>(R.id.toolbar_title).text = "修改服务内容"
        findViewById<TextView>(R.id.tv_save).setText("保存")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        findViewById<ImageView>(R.id.iv_back_btn).setOnClickListener { //当前页面返回键
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        mPresenter!!.start()
    }

    override fun initData(dates: MutableList<ServeContentBean>) {
        this.dismissProgressDialog()
        // pre-check the items whose names were passed in as already selected
        if(selectIds.isNotEmpty()){
            var ss=selectIds.split(",")
            if(ss.size>0){
                // Every passed name is compared with every item on this page, so a name shared by
                // several items ticks all of them; i tracks the index of s.
                for(name in ss){
                    var i=0
                    for(s in dates){
                        if(s.name.equals(name)){
                            dates[i].check=true
                        }
                        i++
                    }
                }

            }
        }
        // Load-more stops when this page is empty or when the page just loaded is the last one the
        // presenter reported.
        if (dates.isEmpty() || mPage >= totalPage) {
            mAdapter!!.loadMoreEnd()
        }
        // Page 1, from a refresh or a new query, replaces the list; later pages are appended.
        if (mPage == 1) {
            if (dates.isEmpty()) {
                setEmptyView()
            }
            mAdapter!!.setNewData(dates)
        } else {
            if (totalPage >= mPage) {
                mAdapter!!.addData(dates)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)

        var serve: ServeContentBean= adapter!!.getData()[position] as ServeContentBean
        // The tick is flipped on the bean itself, and notifyDataSetChanged redraws every row to
        // show it.
        serve.check=!serve.check

        mAdapter!!.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_serve_cotent
    }
}
