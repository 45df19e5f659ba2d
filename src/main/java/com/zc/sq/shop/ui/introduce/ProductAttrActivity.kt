/*
 * Lets the user search for and multi-select attribute values of the kind given by the "type"
 * extra, then returns the picks to the caller. Each search builds a new ProductAttrListPresenter
 * with the type and the trimmed keyword, then calls onRefresh to reload. Pages arrive in initData,
 * which pre-checks rows named in the comma-separated "slectvaule" extra. listAttr holds the
 * current selection: initData adds pre-selected rows, onItemClick rebuilds it from checked rows,
 * and the confirm button returns it with result code 1.
 */
package com.zc.sq.shop.ui.introduce

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.KeyboardUtils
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

import java.io.Serializable

class ProductAttrActivity : BaseListActivity<AttrValueResponse>(), BaseListContract.View<AttrValueResponse> {
    /**
     * Comma-separated names of previously chosen values, or "" when the extra is absent.
     */
    var stringExtra: String = ""
    /**
     * Values returned on confirm. It is rebuilt on each row click and added to by the
     * pre-selection in initData.
     */
    var listAttr: ArrayList<AttrValueResponse> = ArrayList<AttrValueResponse>()
    override fun getLayoutId(): Int {
        return R.layout.activity_product_attr_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        stringExtra = intent.getStringExtra("slectvaule") ?: ""
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        // The first load uses the search box's current text, which is the keyword passed to the
        // presenter.
        ProductAttrListPresenter(this, intent.getIntExtra("type", 0), et_search.text.toString().trim())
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
                ProductAttrListPresenter(this, intent.getIntExtra("type", 0), et_search.text.toString().trim())
                onRefresh()
            }

        }
        // Only the IME search action starts a search. The listener returns false in every case, so
        // the editor's default handling of the action still runs.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyboard()
                if (TextUtils.isEmpty(et_search.text.toString().trim())) {
                    showToast("请输入关键字")
                    return@setOnEditorActionListener false
                } else {
                    showProgressDialog("搜索中...")
                    ProductAttrListPresenter(this, intent.getIntExtra("type", 0), et_search.text.toString().trim())
                    onRefresh()
                }
            }
            false
        }
        iv_search.setOnClickListener {
            if (TextUtils.isEmpty(et_search.text.toString().trim())) {
                showToast("请输入关键字")
            } else {
                showProgressDialog("搜索中...")
                ProductAttrListPresenter(this, intent.getIntExtra("type", 0), et_search.text.toString().trim())
                onRefresh()
            }
            KeyboardUtils.closeKeyboard(this)
        }


        tv_confirm_finish.setOnClickListener {
            // With an empty selection the screen stays open and shows a prompt. Otherwise the list
            // and the original "type" value are returned under result code 1, so the caller knows
            // which attribute the values belong to.
            if (listAttr == null || listAttr!!.size == 0) {
                showToast("请选择")
            } else {
                val data = Intent()
                val bundle = Bundle()
                bundle.putParcelableArrayList("typelist", listAttr)
                data.putExtra("typelist", listAttr as Serializable?)
                data.putExtra("position", intent.getIntExtra("type", 0))
                setResult(1, data)
                finish()
            }
        }
    }


    private fun initAdapter() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mBaseRecycler.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext, R.color.line_driver), DensityUtils.dp2px(mContext, 1.0f)))
        mAdapter = ProductAttrListAdapter(R.layout.item_listview_product_attr_list)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
    }

    private fun initTitle() {
        //        设置标题
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        val toolbar_title = findViewById<AppCompatTextView>(R.id.toolbar_title)
        setToolBarTitle(toolbar_title, "筛选")
        // The confirm label set here belongs to the view whose click handler in initlistener
        // returns the selection.
        var tv_confirm_finish = findViewById<TextView>(R.id.tv_confirm_finish)
        tv_confirm_finish.setText("确定")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
    }

    override fun setPresenter(presenter: BaseListContract.Presenter<AttrValueResponse>) {
        mPresenter = presenter
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    /**
     * Toggles the clicked row's check flag, then rebuilds listAttr from every checked row
     * currently in the adapter. Values that were checked but are not among the loaded rows
     * therefore drop out of the selection.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        listAttr.clear()
        if (adapter != null) {
            // The adapter's data is cast to ArrayList so the flag is toggled on the row objects in
            // place.
            val data: ArrayList<AttrValueResponse> = adapter.getData() as ArrayList<AttrValueResponse>
            data[position].isCheck = !data[position].isCheck
            for (mData in data) {
                if (mData.isCheck) {
                    listAttr.add(mData)
                }
            }
            adapter.notifyDataSetChanged()
        }
        hideSoftKeyboard()
    }

    override fun initData(list: MutableList<AttrValueResponse>) {
        dismissProgressDialog()
        // Re-read on every page, so pre-selection applies to each newly loaded page as well as the
        // first.
        if (intent.getStringExtra("slectvaule") == null)
            stringExtra = ""
        else
            stringExtra = intent.getStringExtra("slectvaule")

        // Pre-check the items whose names were passed in as the comma-separated selection
        if (!TextUtils.isEmpty(stringExtra)) {
            // For example, "A,B" splits into ["A","B"], and every row named A or B gets checked.
            // listAttr gains at most one entry per name, so repeated pages or refreshes do not
            // duplicate a selection.
            var strings = stringExtra.split(",")
            if (strings!!.size > 0) {
                for (tabs in strings) {
                    for (mData in list) {
                        if (mData.name.equals(tabs)) {
                            mData.isCheck = true
                            if (listAttr.none { it.name == tabs }) listAttr.add(mData)
                        }
                    }
                }
            }
        }
        // The end of loading is marked on an empty page, or once mPage reaches totalPage.
        if (list.isEmpty() || mPage >= totalPage) {
            //数据全部加载完毕
            mAdapter.loadMoreEnd()
        }
        // The first page replaces the adapter's rows and shows the empty view when there are none.
        // Later pages are appended only while mPage does not exceed totalPage.
        if (mPage == 1) {
            //因为这里是继承自BaseListActivity类，所以这里判断，如果是第一页，并且如果没有数据，则显示空界面，反之显示有数据的界面
            if (list.isNullOrEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list)
        } else {

            if (totalPage >= mPage) {
                mAdapter.addData(list)
            }

        }
        // Refreshes all rows so that the check flags set above are drawn.
        mAdapter.notifyDataSetChanged()
    }

}
