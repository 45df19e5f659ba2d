/*
 * Shows a two-tab list screen: tab 0 lists videos in a two-column grid, and the other tab lists
 * articles in a vertical list with a search box. Each change of tab, search text or category
 * filter follows the same steps. It sets the page back to 1, clears the old adapter and rebuilds
 * it for the selected tab in initAdapter. It then builds a new VideolListPresenter with the
 * current category id, type and search text, and calls onRefresh. The presenter's constructor
 * installs itself through setPresenter, and its results come back through initData, which compares
 * mPage with totalPage. Category filters are fetched on demand and shown as a grid in a drawer on
 * the right.
 */
package com.zc.sq.shop.ui.video

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.CategoryVideoAdapter
import com.zc.sq.shop.adapter.VideoListAdapter
import com.zc.sq.shop.adapter.VideoListArticalAdapter
import com.zc.sq.shop.bean.ResultVideo
import com.zc.sq.shop.bean.VideoCategory
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.web.WebActivity

import retrofit2.Call

class VideoListActivity : BaseListActivity<ResultVideo>(), TabLayout.OnTabSelectedListener {
    /**
     * "1" is sent while tab 0 (videos) is selected and "0" for any other tab; both the list
     * request and the category request use it.
     */
    private var type = "1"
    private var name = ""
    /**
     * Empty means no category filter. A tab change resets it, but a search keeps it.
     */
    private var categordId = ""
    /**
     * Assigned only in initCategoryData, so it can't be read before the first category list
     * arrives.
     */
    private lateinit var categoryVideoAdapter: CategoryVideoAdapter
    override fun getLayoutId(): Int {
        return R.layout.layout_choose_video_category
    }

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {


    }

    /**
     * The branch comes from the TabLayout's current position, not from the tab argument. Both
     * branches drop the category filter and the stored search name before reloading.
     */
    override fun onTabSelected(p0: TabLayout.Tab?) {
        val title_tabLayout = findViewById<View>(R.id.title_tabLayout) as TabLayout
        if (title_tabLayout.getSelectedTabPosition() == 0) {
            type = "1"
            //没有搜索的东西
            findViewById<EditText>(R.id.et_search_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_search_btn).visibility = View.GONE
            mPage = 1
            name = ""
            categordId = ""
            //清空数据 初始化view 再去获取数据
            mAdapter!!.data.clear()
            initAdapter()
            // The new presenter's constructor registers itself as mPresenter, so onRefresh loads
            // page 1 with these parameters.
            VideolListPresenter(this, categordId, type, "")
            onRefresh()
        } else {
            findViewById<EditText>(R.id.et_search_name).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_search_btn).visibility = View.VISIBLE
            type = "0"
            mPage = 1
            name = ""
            categordId = ""
            mAdapter!!.data.clear()
            initAdapter()
            // The category filter is cleared, but any text still in the search box is sent as the
            // search name.
            VideolListPresenter(this, categordId, type, findViewById<EditText>(R.id.et_search_name).text.toString().trim())
            onRefresh()
            //这个地方需要重新请求文章的数据
        }
    }

    /**
     * initTitle runs before initAdapter because initAdapter picks its layout from the selected
     * tab. The first presenter uses type "1" to match tab 0, which initTitle selects.
     */
    override fun initView(savedInstanceState: Bundle?) {
        showProgressDialog("加载中...")
        //沉浸式状体
        initTitle()
        super.initView(savedInstanceState)
        initAdapter()
        VideolListPresenter(this, categordId, "1", "")
        onRefresh()
        initlistner()

    }

    private fun initlistner() {
        findViewById<TextView>(R.id.tv_search_btn).setOnClickListener {
            // This local shadows the field, which is why the next assignment is qualified with
            // this@VideoListActivity.
            val name = findViewById<EditText>(R.id.et_search_name).text.toString().trim()
            showProgressDialog("搜索中...")
            hideSoftKeyboard()
            mPage = 1
            this@VideoListActivity.name = findViewById<EditText>(R.id.et_search_name).text.toString().trim()
            mAdapter!!.data.clear()
            initAdapter()
            // The search keeps the current category filter and type, and restarts at page 1.
            VideolListPresenter(this, categordId, type, findViewById<EditText>(R.id.et_search_name).text.toString().trim())
            onRefresh()
        }
        findViewById<TextView>(R.id.tv_category_video).setOnClickListener {
            //点击分类
            initCategoryList()
        }
    }

    /**
     * Categories are requested for the current type, so the video and article tabs can each get
     * their own list.
     */
    private fun initCategoryList() {
        mService!!.VideoCategory(type)
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    // The category list is passed to initCategoryData, which fills the drawer and
                    // opens it.
                    val categoryList = JsonUtils.parseList(data, VideoCategory::class.java)
                    initCategoryData(categoryList)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    msg?.run {
                        showToast(msg)
                    }
                    dismissProgressDialog()
                }

            })
    }

    /**
     * Each call builds a new grid and a new adapter from the server list, so no checked state from
     * an earlier opening is kept.
     */
    private fun initCategoryData(categoryList: List<VideoCategory>) {
        val manager = GridLayoutManager(mContext, 2)
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.rv_video_category).layoutManager = gridLayoutManager
        categoryVideoAdapter = CategoryVideoAdapter(R.layout.item_listview_video_category)
        categoryVideoAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_video_category))
        categoryVideoAdapter.setNewData(categoryList)
        categoryVideoAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val videoCategory = adapter.data[position] as VideoCategory
                // Single choice with toggle. Tapping A checks it and filters by A.id. Tapping B
                // then unchecks A and filters by B.id. Tapping B again unchecks it and sets the
                // filter back to "".
                videoCategory.isCheck = !videoCategory.isCheck
                categoryVideoAdapter.data.forEach { if (it !== videoCategory) it.isCheck = false }//单选：其余分类去掉勾
                categordId = if (videoCategory.isCheck) videoCategory.id else ""//再点已选的分类：取消筛选
                categoryVideoAdapter.notifyDataSetChanged()
                val title_tabLayout = findViewById<View>(R.id.title_tabLayout) as TabLayout
                // The main list reloads for the current tab with the new filter, then the drawer
                // closes. On the article tab the search text still applies.
                if (title_tabLayout.getSelectedTabPosition() == 0) {
                    type = "1"
                    mPage = 1
                    mAdapter!!.data.clear()
                    initAdapter()
                    VideolListPresenter(this, categordId, type, "")
                    onRefresh()
                    closeDrawer()
                } else {
                    //这个地方需要重新请求文章的数据
                    type = "0"
                    mPage = 1
                    mAdapter!!.data.clear()
                    initAdapter()
                    VideolListPresenter(
                        this,
                        categordId,
                        type,
                        findViewById<EditText>(R.id.et_search_name).text.toString().trim())
                    onRefresh()
                    closeDrawer()
                }
            }
        // The drawer opens only when at least one category came back; otherwise a toast says there
        // are none.
        if (categoryVideoAdapter.data.size > 0) {
            OpenDrawer()
        } else {
            showToast("暂无分类")
        }
    }

    private fun initTitle() {
        val mtoolbar = findViewById<View>(R.id.toolbar) as Toolbar
        initActionBar(mtoolbar, R.drawable.icon_black_back)
        setToolBarTitle(findViewById<View>(R.id.toolbar_title) as AppCompatTextView, "在线学习")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        // The listener is registered before tab 0 is selected, so the selection goes through this
        // activity's tab callbacks.
        findViewById<TabLayout>(R.id.title_tabLayout).addOnTabSelectedListener(this)
        //当前的手机显示的顶部tab
        val title_tabLayout = findViewById<View>(R.id.title_tabLayout) as TabLayout
        val tab = title_tabLayout.getTabAt(0)
        tab?.select()

    }

    /**
     * Tab 0 gets a two-column grid of VideoListAdapter; any other tab gets a vertical list of
     * VideoListArticalAdapter. Both send clicks to onItemClick.
     */
    private fun initAdapter() {
        val title_tabLayout = findViewById<View>(R.id.title_tabLayout) as TabLayout
        if (title_tabLayout.getSelectedTabPosition() == 0) {
            mBaseRecycler!!.layoutManager = GridLayoutManager(mContext, 2)
            mAdapter = VideoListAdapter(R.layout.item_listview_video)
            mAdapter!!.onItemClickListener = this
            mAdapter!!.bindToRecyclerView(mBaseRecycler)
        } else {
            mBaseRecycler!!.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            mAdapter = VideoListArticalAdapter(R.layout.item_listview_artical)
            mAdapter!!.onItemClickListener = this
            mAdapter!!.bindToRecyclerView(mBaseRecycler)

        }
    }

    override fun setPresenter(presenter: BaseListContract.Presenter<ResultVideo>) {
        mPresenter = presenter
    }

    override fun onStart() {
        super.onStart()
        // VideolListPresenter.start has an empty body, so this call loads nothing.
        mPresenter.start()
    }

    /**
     * Example with totalPage 3: page 1 replaces the data. Page 2 appends. Page 3 appends and ends
     * load-more, because mPage >= totalPage. An empty page also ends load-more, and on page 1 it
     * shows the empty view too.
     */
    override fun initData(list: List<ResultVideo?>) {
        dismissProgressDialog()
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter!!.loadMoreEnd()
        }
        if (mPage == 1) {
            if (list.isEmpty()) {
                setEmptyView()
            }
            mAdapter!!.setNewData(list)
        } else {
            // Rows are appended only while the current page is within totalPage.
            if (totalPage >= mPage) {
                mAdapter!!.addData(list)
            }
        }
    }

    /**
     * The category grid sits in the drawer on the END edge.
     */
    fun OpenDrawer() {
        (findViewById<View>(R.id.drawer_layout) as DrawerLayout).openDrawer(Gravity.END)
    }

    fun closeDrawer() {
        (findViewById<View>(R.id.drawer_layout) as DrawerLayout).closeDrawer(Gravity.END)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        super.onItemClick(adapter, view, position)
        // The row is read from mAdapter rather than the adapter argument; both tabs send data.id
        // under the key "goodsName".
        val data = mAdapter!!.data[position] as ResultVideo
        val title_tabLayout = findViewById<View>(R.id.title_tabLayout) as TabLayout
        // Tab 0 opens the video detail screen; any other tab opens WebActivity.
        if (title_tabLayout.getSelectedTabPosition() == 0) {
            startActivity(
                Intent(
                    this@VideoListActivity,
                    VideoDetailActivity::class.java
                ).putExtra("goodsName", data.id)
            )
        } else {
            startActivity(
                Intent(
                    this@VideoListActivity,
                    WebActivity::class.java
                ).putExtra("goodsName", data.id)
            )
        }

    }
}
