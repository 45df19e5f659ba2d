/*
 * Shows the paged questionnaire list with three tabs that filter it by completion state, and opens
 * a questionnaire for answering on tap. Each filter change builds a new QuestionListPresenter. Its
 * constructor binds itself to this activity through setPresenter and registers the refresh and
 * load-more listeners again, after which onRefresh is called. The presenter's network callback
 * hands the parsed page to initData, which replaces or appends adapter rows using the inherited
 * mPage and totalPage. initAdapter runs in initView before the first load, so mAdapter exists when
 * results arrive.
 */
package com.zc.sq.shop.ui.mine.questionaire

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.QuestionListAdapter
import com.zc.sq.shop.bean.QuestionBean

import kotlinx.android.synthetic.main.activity_question_list.*

class QuestionListActivity : BaseListActivity<QuestionBean>(), TabLayout.OnTabSelectedListener {
    override fun onTabReselected(p0: TabLayout.Tab?) {
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {
    }

    // Tab index maps to the presenter's completeSign: 0 gives "" (no filter), 1 gives "0" and 2
    // gives "1", matching the presenter's documented unfinished and finished codes.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab!!.position == 0) {
            QuestionListPresenter(this, "")
            onRefresh()
        } else if (tab.position == 1) {
            QuestionListPresenter(this, "0")
            onRefresh()
        } else if (tab.position == 2) {
            QuestionListPresenter(this, "1")
            onRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the presenter for whichever tab is selected so the list is current when the
        // screen returns, e.g. after answering a questionnaire. A position outside 0–2, such as -1
        // with no selection, falls back to the unfiltered list.
        if (title_tabLayout!!.selectedTabPosition == 0) {
            QuestionListPresenter(this, "")
            onRefresh()
        } else if (title_tabLayout!!.selectedTabPosition == 1) {
            QuestionListPresenter(this, "0")
            onRefresh()
        } else if (title_tabLayout!!.selectedTabPosition == 2) {
            QuestionListPresenter(this, "1")
            onRefresh()
        } else {
            QuestionListPresenter(this, "")
            onRefresh()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_question_list
    override fun initView(savedInstanceState: Bundle?) {
        showProgressDialog("加载中...")
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title, "问卷调查")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)

        super.initView(savedInstanceState)
        title_tabLayout.addOnTabSelectedListener(this)
        initAdapter()
        // Constructing the presenter is enough to bind it, and the instance is not kept here,
        // because setPresenter stores it in mPresenter.
        QuestionListPresenter(this, "")
        onRefresh()
    }

    private fun initAdapter() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        mBaseRecycler.addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(mContext, R.color.bg_color),
                DensityUtils.dp2px(mContext, 10f)
            )
        )

        mAdapter = QuestionListAdapter(R.layout.item_questionnaire)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)
    }

    override fun setPresenter(presenter: BaseListContract.Presenter<QuestionBean>) {
        mPresenter = presenter
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    override fun initData(list: MutableList<QuestionBean>) {
        dismissProgressDialog()
        // Load-more ends when the page is empty or the last page is reached, e.g. mPage 3 with
        // totalPage 3.
        if (list.isEmpty() || mPage >= totalPage) { // 已加载完所有数据
            mAdapter.loadMoreEnd()
        }

        if (mPage == 1) { // 刷新
            if (list.isEmpty()) setEmptyView()
            mAdapter.setNewData(list)
        } else { // 加载更多
            if (totalPage >= mPage) mAdapter.addData(list)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // The bean is wrapped in a Bundle stored under the extra "itemBean". The receiver must
        // read that Bundle first and then the parcelable with the same key inside it.
        val itemBean = adapter?.data?.get(position) as QuestionBean
        val intent = Intent(mContext, AnswerQuestionActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("itemBean", itemBean)
        intent.putExtra("itemBean", bundle)
        startActivity(intent)
    }

}
