/*
 * Screen where the user picks attribute values from a paged, searchable list and returns them to
 * the caller. The `type` extra chooses the toolbar title, whether the search bar or the confirm
 * button is shown, and whether selection is single or multiple. An `AttrListPresenter` is built
 * with `type` and the current keyword, and `onRefresh` starts loading. Each page arrives in
 * `initData`, which pre-checks the items named in the `slectvaule` extra. Picks go back through
 * `setResult` under the `typelist` key, with `type` as the result code.
 */
package com.zc.sq.shop.ui.mine.shouhou.select

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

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
import com.zc.sq.shop.adapter.ProductAttrListAdapter
import com.zc.sq.shop.bean.AttrValueResponse

import kotlinx.android.synthetic.main.activity_product_attr_list.*

/**
 * 品牌，花纹，规格，速度级别，承载指数，病因，店招类型 选择
 */
class AttrListActivity : BaseListActivity<AttrValueResponse>() {

    // Value 3 means multi-select with a confirm button. Every other value closes the screen on the
    // first tap that checks an item. Also sent back as the result code.
    var type: Int = 0

    // Rebuilt from checked items before every result, so it never carries stale picks from earlier
    // taps.
    var listAttr = ArrayList<AttrValueResponse>()
    // Comma-separated names of values to show as already checked, read again in `initData` for
    // each page.
    var stringExtra: String = ""

    // `type` must be read before `initTitle`, which branches on it.
    override fun initView(savedInstanceState: Bundle?) {
        stringExtra = intent.getStringExtra("slectvaule") ?: ""
        type = intent.getIntExtra("type", 0)
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        // On first open the search box is normally empty, so this presenter loads the list without
        // a keyword.
        AttrListPresenter(this, type, et_search.text.toString().trim())
        onRefresh()

        initlistener()
    }

    private fun initlistener() {
        iv_search.setOnClickListener {
            hideSoftKeyboard()
            if (TextUtils.isEmpty(et_search.text.toString().trim())) {
                showToast("请输入关键字")
            } else {
                showProgressDialog("搜索中...")
                // Each search builds a new presenter carrying the keyword, then reloads. The
                // progress dialog is dismissed in `initData`.
                AttrListPresenter(this, type, et_search.text.toString().trim())
                onRefresh()
            }
        }
        // Returns false in every branch, so the editor action is never reported as consumed.
        et_search.setOnEditorActionListener { v, actionId, event ->
            //搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyboard()
                if (TextUtils.isEmpty(et_search.text.toString().trim())) {
                    showToast("请输入关键字")
                    return@setOnEditorActionListener false
                }
                showProgressDialog("搜索中...")
                AttrListPresenter(this, type, et_search.text.toString().trim())
                onRefresh()
            }
            return@setOnEditorActionListener false
        }

        tv_confirm_finish.setOnClickListener {
            // Counts every checked item in the adapter, including ones pre-checked from
            // `stringExtra`. With nothing checked, a toast is shown and the screen stays open.
            listAttr.clear(); mAdapter.data.filterTo(listAttr) { it.isCheck }//预选的项也算已选
            if (listAttr.size != 0) {
                var intent = Intent()
                var bundle = Bundle()
                bundle.putParcelableArrayList("typelist", listAttr)
                intent.putExtra("typelist", listAttr)
                // The result code is `type` rather than `RESULT_OK`.
                setResult(type, intent)
                finish()
            } else {
                showToast("请选择")
            }
        }
    }

    private fun initAdapter() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mBaseRecycler.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext, R.color.line_driver), DensityUtils.dp2px(mContext, 1f)))
        mAdapter = ProductAttrListAdapter(R.layout.item_listview_product_attr_list)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
    }

    private fun initTitle() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        initActionBar(toolbar, R.drawable.icon_black_back)

        // Only type 3 shows the confirm button and hides search. Any unlisted type falls to the
        // last title; for example, type 5 shows "店招类型" with search visible.
        if (type == 0) {
            setToolBarTitle(toolbar_title, "品牌")
            tv_confirm_finish.visibility = View.GONE
            ll_search_attr.visibility = View.VISIBLE
        } else if (type == 1) {
            setToolBarTitle(toolbar_title, "花纹")
            tv_confirm_finish.visibility = View.GONE
            ll_search_attr.visibility = View.VISIBLE
        } else if (type == 2) {
            setToolBarTitle(toolbar_title, "规格")
            tv_confirm_finish.visibility = View.GONE
            ll_search_attr.visibility = View.VISIBLE
        } else if (type == 21) {
            setToolBarTitle(toolbar_title, "速度级别")
            tv_confirm_finish.visibility = View.GONE
            ll_search_attr.visibility = View.VISIBLE
        } else if (type == 22) {
            setToolBarTitle(toolbar_title, "承载指数")
            tv_confirm_finish.visibility = View.GONE
            ll_search_attr.visibility = View.VISIBLE
        } else if (type == 3) {
            setToolBarTitle(toolbar_title, "病因")
            tv_confirm_finish.visibility = View.VISIBLE
            ll_search_attr.visibility = View.GONE
        } else {
            setToolBarTitle(toolbar_title, "店招类型")
            tv_confirm_finish.visibility = View.GONE
            ll_search_attr.visibility = View.VISIBLE
        }
        tv_confirm_finish.setText("确定")
        //设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        //设置状态栏字体为黑色
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_product_attr_list
    }

    // Toggles the tapped item. For type 3 the screen stays open and `listAttr` mirrors all checked
    // items. For other types, a tap that checks an item returns just that one. A tap that unchecks
    // a pre-checked item leaves `listAttr` empty, shows a toast and returns early.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val listMany = adapter!!.data as ArrayList<AttrValueResponse>
        listMany[position].isCheck = !listMany[position].isCheck

        adapter.notifyDataSetChanged()

        if (type == 3) {
            listAttr.clear()
            for (item in listMany) {
                if (item.isCheck) {
                    listAttr.add(item)
                }
            }
        } else {
            listAttr.clear()
            if (listMany[position].isCheck) {
                listAttr.add(listMany[position])
            }
            if (listAttr.size == 0) {
                showToast("请选择")
                return
            } else {
                var intent = Intent()
                var bundle = Bundle()
                bundle.putParcelableArrayList("typelist", listAttr)
                intent.putExtra("typelist", listAttr)
                setResult(type, intent)
                finish()
            }
        }
        // Reached after a multi-select toggle or after `finish()`. The empty single-select case
        // returns before it.
        hideSoftKeyboard()
    }

    // Ends the "搜索中..." dialog opened by a search.
    override fun initData(list: MutableList<AttrValueResponse>) {
        dismissProgressDialog()

        if (intent.getStringExtra("slectvaule") == null) {
            stringExtra = ""
        } else {
            stringExtra = intent.getStringExtra("slectvaule")
        }

        if (!TextUtils.isEmpty(stringExtra)) {
            // With "A,B", every item in this page whose name equals "A" or "B" exactly is marked
            // checked.
            var listslect = stringExtra.split(",")
            if (listslect.size > 0) {
                for (item in listslect) {
                    list.forEach {
                        if (it.name.equals(item)) {
                            it.isCheck = true
                        }
                    }
                }
            }
        }

        // Stops load-more when a page comes back empty or `mPage` has reached `totalPage`.
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter.loadMoreEnd()
        }
        // Page 1 replaces the list, showing the empty view if it has no items. Later pages are
        // appended only while `totalPage >= mPage`.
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

    override fun setPresenter(presenter: BaseListContract.Presenter<AttrValueResponse>) {
        mPresenter = presenter
    }

    // Relies on `mPresenter` having been set through `setPresenter` before the activity starts.
    // Runs again each time the screen returns to the foreground.
    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }


}
