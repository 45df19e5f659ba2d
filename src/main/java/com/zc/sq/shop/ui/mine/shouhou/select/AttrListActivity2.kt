/*
 * Shows a pageable, searchable list of AttrValueResponse2 items, lets the user tick them and hands
 * the ticked items back to the caller as a "typelist" extra, with the launch type as the result
 * code. Launch extras (slectvaule, tagId, type) are read first. A new AttrListPresenter2 is built
 * with the current search text at start-up and on every search, and onRefresh follows it. Loaded
 * pages arrive in initData, which pre-ticks items named in slectvaule. Type 3 collects several
 * ticks and returns them through the confirm button, while other types return at once on the first
 * tick.
 */
package com.zc.sq.shop.ui.mine.shouhou.select

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ProductAttrListAdapter2
import com.zc.sq.shop.bean.AttrValueResponse2

import kotlinx.android.synthetic.main.activity_product_attr_list.*

class AttrListActivity2 : BaseListActivity<AttrValueResponse2>() , BaseQuickAdapter.OnItemClickListener {

    // Comma-separated goods names to pre-tick. initData reads them again from the intent.
    var stringExtra = ""
    // Launch mode from the intent, 0 by default. It picks the title and search layout (23) and the
    // multi-select behaviour (3), and it is also sent back as the result code.
    var type: Int = 0
    var tagId: String = ""
    // Holds the items to return. It is cleared before each fill, so earlier picks never leak into
    // a result.
    var listAttr = arrayListOf<AttrValueResponse2>()

    override fun initView(savedInstanceState: Bundle?) {
        // The extras are read before initTitle because its type-23 branch depends on type.
        this.stringExtra = intent.getStringExtra("slectvaule") ?: ""
            if (intent.hasExtra("tagId")) {
                this.tagId = intent.getStringExtra("tagId")
            }
        type = intent.getIntExtra("type", 0)
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        // The first presenter gets whatever the search box holds at this point, together with type
        // and tagId.
        AttrListPresenter2(this,type, findViewById<EditText>(R.id.et_search).text.toString().trim(),tagId)
        onRefresh()
        initlistener()
    }

    private fun initlistener() {
        iv_search.setOnClickListener {
            hideSoftKeyboard()
            showProgressDialog("搜索中...")
            // A fresh presenter carries the new query, and onRefresh reloads the list. The
            // progress dialog is dismissed in initData when data arrives.
            AttrListPresenter2(this,type, et_search.text.toString().trim(),tagId)
            onRefresh()
        }

        et_search.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideSoftKeyboard()
                    showProgressDialog("搜索中...")
                    AttrListPresenter2(this,type, et_search.text.toString().trim(),tagId)
                    onRefresh()
                }
            }
            // Returning false does not mark the action as consumed.
            false
        }
        tv_confirm_finish.setOnClickListener {
            // Reads the ticks from the adapter's data rather than from listAttr, so items
            // pre-ticked in initData are returned as well as items ticked in type 3 mode.
            listAttr.clear(); mAdapter.data.filterTo(listAttr) { it.isCheck }//预选的项也算已选
            if(listAttr.size != 0){
                val intent = Intent()
                val bundle = Bundle()
                bundle.putParcelableArrayList("typelist",listAttr)
                intent.putExtra("typelist", listAttr)
                setResult(type, intent)
                finish()
            }else{
                showToast("请选择")
            }
        }
    }
    private fun initAdapter() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mBaseRecycler.addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(mContext, R.color.line_driver),
                DensityUtils.dp2px(mContext, 1f)
            )
        )
        mAdapter = ProductAttrListAdapter2(R.layout.item_listview_product_attr_list)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
    }

    private fun initTitle() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        // Type 23 hides the confirm button, so a selection can only leave through the single-pick
        // path of onItemClick.
        if(this.type == 23){
            setToolBarTitle(toolbar_title, "商品")
            tv_confirm_finish.visibility = View.GONE
            ll_search_attr.visibility = View.VISIBLE
        }
        tv_confirm_finish.text = "确定"
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val mList = adapter!!.data as ArrayList<AttrValueResponse2>

        mList[position].isCheck = !mList[position].isCheck
        adapter.notifyDataSetChanged()

        // Type 3 only rebuilds listAttr from every ticked item and keeps the screen open. The
        // confirm button returns the list.
        if(type == 3){
            listAttr.clear()
            mList.forEach {
                if(it.isCheck){
                    listAttr.add(it)
                }
            }
        }else{
            // Other types return only the clicked item, as soon as it becomes ticked: tapping an
            // unticked row finishes with a one-item list. Tapping a ticked row unticks it, shows a
            // toast and returns early, which skips hideSoftKeyboard.
            listAttr.clear()
            if(mList[position].isCheck){
                listAttr.add(mList[position])
            }
            if (listAttr.size == 0) {

                showToast("请选择")
                return
            } else {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putParcelableArrayList("typelist", listAttr)
                intent.putExtra("typelist", listAttr)
                setResult(this.type, intent)
                finish()
            }
        }
        hideSoftKeyboard()
    }

    override fun initData(list: List<AttrValueResponse2>) {
        dismissProgressDialog()

        // The extra is read again for every page, so matching items on later pages are pre-ticked
        // too.
        if(intent.getStringExtra("slectvaule") == null){
            this.stringExtra=""
        }else{
            this.stringExtra=intent.getStringExtra("slectvaule")
        }

        // mark the items whose names were passed in as already selected
        if (!TextUtils.isEmpty(stringExtra)) {
            // Matching on goodsName is exact: "A,B" ticks items named A and B, but "A, B" looks
            // for " B" with a leading space.
            val names = stringExtra.split(",")
            if (names.isNotEmpty()) {
                for (name in names) {
                    for (item in list) {
                        if (item.goodsName == name) {
                            item.isCheck = true
                        }
                    }
                }
            }
        }
        // Load-more ends on an empty page or once mPage reaches totalPage, for example page 3 of
        // 3.
        if(list.isNullOrEmpty() || mPage>=totalPage){
            mAdapter.loadMoreEnd()
        }
        // The first page replaces the data and shows the empty view if nothing came back. Later
        // pages are appended only while mPage does not exceed totalPage.
        if (mPage == 1) {
            if(list.isNullOrEmpty()){
                setEmptyView()
            }
            mAdapter.setNewData(list)
        }else {
            if(totalPage >= mPage){
                mAdapter.addData(list)
            }
        }

        mAdapter.notifyDataSetChanged()

    }

    override fun setPresenter(presenter: BaseListContract.Presenter<AttrValueResponse2>) {
        this.mPresenter = presenter
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so mPresenter must already be set by then.
        mPresenter.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_attr_list
    }


}
