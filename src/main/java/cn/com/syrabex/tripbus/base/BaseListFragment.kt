/*
 * Drives a paged list screen: pull-to-refresh resets the page counter to 1 and load-more
 * increments it, and each then asks the presenter for that page. When data arrives, loadComplete
 * uses the same counter to decide which spinner to stop. Subclasses must assign mPresenter and
 * mAdapter before setLoadMoreListener, setEmptyView or any refresh callback runs, since those
 * lateinit fields are read there.
 */
package cn.com.syrabex.tripbus.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.com.syrabex.common.utils.OutdatedUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zc.sq.shop.R

abstract class BaseListFragment<T> : BaseFragment(), BaseListContract.View<T>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    protected lateinit var mPresenter: BaseListContract.Presenter<T>
    protected lateinit var mBaseRecycler: androidx.recyclerview.widget.RecyclerView
    lateinit var mAdapter: BaseQuickAdapter<T, BaseViewHolder>
        protected set
    private lateinit var mRefreshLayout: SwipeRefreshLayout
    /**
     * The 1-based page being requested; 1 means a refresh, and any value above 1 means a
     * load-more.
     */
    protected var mPage = 1
    protected lateinit var mList: List<T>
    protected var totalPage = 1


    override fun getLayoutId(): Int {
        return R.layout.layout_base_recycler
    }

    override fun initView() {
        // getView()!! throws if this runs before the fragment's view has been created.
        mRefreshLayout =  getView()!!.findViewById(R.id.refreshLayout)
        mBaseRecycler = getView()!!.findViewById(R.id.baseRecycler)
        mRefreshLayout.setColorSchemeColors(
                OutdatedUtils.getColor(mContext, R.color.holo_blue_bright), OutdatedUtils.getColor(mContext, R.color.holo_green_light),
                OutdatedUtils.getColor(mContext, R.color.holo_orange_light), OutdatedUtils.getColor(mContext, R.color.holo_red_light)
        )


    }

    /**
     * 启用下拉刷新
     */
    override fun setRefreshListener() {
        mRefreshLayout.isEnabled = true
        mRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * @Description:设置上拉加载事件
     */
    override fun setLoadMoreListener() {

        mAdapter.setOnLoadMoreListener(this, getView()!!.findViewById(R.id.baseRecycler))
    }

    /**
     * 设置空数据界面
     */
    override fun setEmptyView() {
         mAdapter.setEmptyView(R.layout.layout_empty_view)
    }

    fun setTotalpage(totalPage:Int){
        this.totalPage=totalPage
    }
    /**
     * 加载完成关闭刷新
     */
    override fun loadComplete() {
        // Page 1 comes from onRefresh, so only the pull-down spinner is stopped; after two
        // load-mores mPage is 3 and the adapter's load-more footer is finished instead.
        if (mPage == 1) {
            if (mRefreshLayout.isRefreshing) {
                mRefreshLayout.isRefreshing = false
            }
        } else {//大于一的时候 不是下拉刷新
            if (mAdapter.isLoadMoreEnable and mAdapter.isLoading) {
                mAdapter.loadMoreComplete()
            }
        }
    }   override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onLoadMoreRequested() {
        // The counter is incremented before the request so loadComplete sees a value above 1;
        // totalPage is not consulted here.
        mPage++
        mPresenter.initData(mPage)
    }

    override fun onRefresh() {
        mPage=1
        mPresenter.initData(mPage)
    }
}
