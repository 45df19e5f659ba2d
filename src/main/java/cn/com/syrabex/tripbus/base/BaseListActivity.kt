/*
 * Base activity for a paged, pull-to-refresh list. A refresh resets the page to 1 and a load-more
 * request advances it, and both ask the presenter for that page. The presenter then calls
 * loadComplete, which stops the spinner that matches the page. Subclasses must assign mPresenter
 * and mAdapter before the listeners are registered.
 */
package cn.com.syrabex.tripbus.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.com.syrabex.common.utils.OutdatedUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R

abstract class BaseListActivity<T> : BaseActivity(), BaseListContract.View<T>,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    protected lateinit var mPresenter: BaseListContract.Presenter<T>

    protected lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>

    private lateinit var mRefreshLayout: SwipeRefreshLayout

    protected lateinit var mBaseRecycler: RecyclerView

    protected lateinit var mList: List<T>

    /**
     * The layout must contain refreshLayout and baseRecycler; the four colours cycle in the
     * refresh spinner.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mRefreshLayout = findViewById(R.id.refreshLayout)
        mBaseRecycler = findViewById(R.id.baseRecycler)
        mRefreshLayout.setColorSchemeColors(OutdatedUtils.getColor(mContext, R.color.holo_blue_bright), OutdatedUtils.getColor(mContext, R.color.holo_green_light)
                , OutdatedUtils.getColor(mContext, R.color.holo_orange_light), OutdatedUtils.getColor(mContext, R.color.holo_red_light))
    }

    /**
     * Pages are 1-based; totalPage defaults to 1, is only set through setTotalpage, and is not
     * read here.
     */
    protected var mPage = 1
    protected var totalPage = 1

    override fun setRefreshListener() {
        mRefreshLayout.isEnabled = true
        mRefreshLayout.setOnRefreshListener(this)
    }

    override fun setLoadMoreListener() {
        // Binds to the RecyclerView found again by baseRecycler id.
        mAdapter.setOnLoadMoreListener(this, findViewById<RecyclerView>(R.id.baseRecycler))
    }

    override fun setEmptyView() {
        mAdapter.setEmptyView(R.layout.layout_empty_view)
    }

    fun setTotalpage(totalpage: Int) {
        this.totalPage = totalpage
    }

    override fun loadComplete() {
        // Page 1 means the request came from a refresh; for example, after one load-more mPage is
        // 2, so the adapter's load-more footer is completed instead.
        if (mPage == 1) {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false)
            }
        } else {
            // Both conditions are evaluated, and load-more is completed only if it is enabled and
            // in progress.
            if (mAdapter.isLoadMoreEnable() and mAdapter.isLoading()) {
                mAdapter.loadMoreComplete()
            }
        }

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onRefresh() {
        // Resetting to 1 makes the next load-more ask for page 2.
        mPage = 1
        mPresenter.initData(mPage)
    }

    override fun onLoadMoreRequested() {
        // Advanced before the request, so two load-mores after a refresh request page 3.
        ++mPage
        mPresenter.initData(mPage)
    }
}
