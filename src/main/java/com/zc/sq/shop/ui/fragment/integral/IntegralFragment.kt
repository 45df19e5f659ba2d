/*
 * Shows points-mall products in a two-column grid, filtered by category, points range and search
 * text. initView sets up the adapter and starts an unfiltered load, then initTitleTab fetches
 * categories. After that request, initIntegralTab fetches the points ranges, and only its success
 * calls initFragment, which attaches the listeners. Every filter change reads the selected tab
 * positions and search text into the four filter fields, resets mPage to 1, clears the adapter,
 * passes the filters to integralMallPresenter and refreshes. The presenter's pages come back
 * through initData.
 */
package com.zc.sq.shop.ui.fragment.integral

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.KeyboardUtils
import cn.com.syrabex.tripbus.base.BaseListContract
import cn.com.syrabex.tripbus.base.BaseListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.IntegralProductAdapter
import com.zc.sq.shop.bean.Detail
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.bean.Details
import com.zc.sq.shop.bean.IntegralMallBean
import com.zc.sq.shop.bean.IntegralMallPoint
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiService
import com.zc.sq.shop.ui.gift.GiftDetailActivity
import retrofit2.Call

// 积分Fragment

@Suppress("DEPRECATION")
class IntegralFragment : BaseListFragment<DetailMall>(), BaseListContract.View<DetailMall> {

    /**
     * Indexed by integral_tabLayout tab position; entry 0 is the "不限" placeholder, whose points
     * bounds are empty.
     */
    private var categoryPoint : ArrayList<Detail> = ArrayList()
    /**
     * Indexed by title_tabLayout tab position; entry 0 is the "全部" placeholder, whose id is empty.
     */
    private var categoryList : ArrayList<Details> = ArrayList()
    /**
     * Current filters, set by initProductData from the tabs and search box; all are empty strings
     * until the tabs load.
     */
    var goodsClassId : String = ""
    var minPoint : String = ""
    var maxPoint : String = ""
    var goodsName : String = ""

    override fun setPresenter(presenter: BaseListContract.Presenter<DetailMall>) {
        this.mPresenter = presenter
    }

    private fun initIntegralTab() {
        // If this request fails, initFragment is not reached, so none of the tab or search
        // listeners get attached.
        mService?.IntegralMallPoint()?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>, data: String) {
                // The response can arrive after the view is destroyed, and requireView would then
                // throw.
                if (view == null) return
                val bean = JsonUtils.parse(data, IntegralMallPoint::class.java)
                categoryPoint.clear()
                // The placeholder keeps tab positions aligned with list indexes, so tab 0 means no
                // points limit.
                categoryPoint.add(Detail("", "", "", "不限"))
                for (detail in bean.detail) {
                    categoryPoint.add(detail)
                }
                // Clearing the tabs first keeps a repeated response from adding duplicate tabs.
                requireView().findViewById<TabLayout>(R.id.integral_tabLayout).removeAllTabs()
                for (detail in categoryPoint) {

                    requireView().findViewById<TabLayout>(R.id.integral_tabLayout).apply {
                        addTab(
                            newTab().setText(detail.name)
                        )
                    }
                }
                // On the first run this selection happens before initFragment attaches listeners,
                // so it does not trigger a reload by itself.
                requireView().findViewById<TabLayout>(R.id.integral_tabLayout).getTabAt(0)?.select()
                initFragment()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
            }
        })
    }

    /**
     * All four triggers run the same sequence. The filters must be read before mPage is reset and
     * the data is cleared, so the refresh fetches page 1 with the new filters.
     */
    private fun initlistener() {
        requireView().findViewById<TabLayout>(R.id.title_tabLayout).addOnTabSelectedListener(object:
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                initProductData()
                showProgressDialog("加载中...")
                mPage = 1
                mAdapter.data.clear()
                integralMallPresenter(this@IntegralFragment,goodsClassId,minPoint,maxPoint,goodsName)
                onRefresh()
            }
        })
        requireView().findViewById<TabLayout>(R.id.integral_tabLayout).addOnTabSelectedListener(object:
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                initProductData()
                showProgressDialog("加载中...")
                mPage = 1
                mAdapter.data.clear()
                integralMallPresenter(this@IntegralFragment,goodsClassId,minPoint,maxPoint,goodsName)
                onRefresh()
            }
        })
        // Returning false leaves the editor action to the default handling after the reload.
        requireView().findViewById<EditText>(R.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                initProductData()
                showProgressDialog("加载中...")
                mPage = 1
                mAdapter.data.clear()
                integralMallPresenter(this,goodsClassId,minPoint,maxPoint,goodsName)
                onRefresh()
                KeyboardUtils.closeKeyboard(activity)
            }
            false
        }
        /**
         * 搜索按钮点击事件
         */
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val searchString = requireView().findViewById<EditText>(R.id.et_search).text.toString()
            // Unlike the keyboard search action, this button reloads only when the trimmed text is
            // not blank, and it shows a toast otherwise.
            if(TextUtils.isEmpty(searchString.trim())){
                showToast("请输入关键字")
            }else{
                initProductData()
                showProgressDialog("加载中...")
                mPage = 1
                mAdapter.data.clear()
                integralMallPresenter(this,goodsClassId,minPoint,maxPoint,goodsName)
                onRefresh()
            }
            KeyboardUtils.closeKeyboard(activity)
        }
    }

    private fun initFragment() {
        initProductData()
        initlistener()
    }
    private fun initProductData(){
        // For example, with title tab 2 and points tab 0 selected, goodsClassId becomes
        // categoryList[2].id and both bounds become empty.
        goodsName = requireView().findViewById<EditText>(R.id.et_search).text.toString().trim()
        // These guards keep the filters unchanged while the lists are still empty before their
        // requests return.
        if(categoryList.size>0){
            goodsClassId = categoryList[requireView().findViewById<TabLayout>(R.id.title_tabLayout).selectedTabPosition].id
        }
        if(categoryPoint.size>0){
            minPoint = categoryPoint[requireView().findViewById<TabLayout>(R.id.integral_tabLayout).selectedTabPosition].minPoint
            maxPoint = categoryPoint[requireView().findViewById<TabLayout>(R.id.integral_tabLayout).selectedTabPosition].maxPoint
        }
    }

    /**
     * Selects the category tab at position and then reloads page 1 with the filters read from the
     * tabs.
     */
    fun updateUi(position:Int){
        requireView().findViewById<TabLayout>(R.id.title_tabLayout).getTabAt(position)?.select()
        initProductData()
        showProgressDialog("加载中...")
        mPage = 1
        mAdapter.data.clear()
        integralMallPresenter(this,goodsClassId,minPoint,maxPoint,goodsName)
        onRefresh()
    }

    fun initTitleTab() {
        // The chain of tab requests only starts for a logged-in user. The double-bang calls throw
        // if the login manager or its user is null.
        if (mLoginManager!!.user!!.isLogin) {
            mService?.IntegralMallCategory()?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>, data: String) {
                    if (view == null) return
                    val bean = JsonUtils.parse(data, IntegralMallBean::class.java)
                    categoryList?.clear()
                    categoryList?.add(Details("", "全部", ""))
                    for (details in bean.detail) {
                        categoryList?.add(details)
                    }
                    requireView().findViewById<TabLayout>(R.id.title_tabLayout).removeAllTabs()
                    for (details in categoryList!!) {

                        requireView().findViewById<TabLayout>(R.id.title_tabLayout).apply {
                            addTab(
                                newTab().setText(details.name)
                            )
                        }
                    }
                    requireView().findViewById<TabLayout>(R.id.title_tabLayout).getTabAt(0)?.select()
                    initIntegralTab()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    // A category failure still loads the points tabs, so the points filter can
                    // work without categories.
                    initIntegralTab()
                }
            })
        }
    }

    override fun initView() {
        super.initView()
        // Two columns per row for the product cards.
        mBaseRecycler.layoutManager = GridLayoutManager(activity, 2)
        mAdapter = IntegralProductAdapter(R.layout.item_listview_integral)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(mBaseRecycler)

        // This first load runs with the empty initial filters, before any tabs exist.
        integralMallPresenter(this,goodsClassId,minPoint,maxPoint,goodsName)
        onRefresh()

        initTitleTab()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_integral
    }

    override fun onStart() {
        super.onStart()
        // setPresenter must have run before onStart, or this throws.
        mPresenter!!.start()
    }

    override fun initData(list: MutableList<DetailMall>) {
        dismissProgressDialog()
        // Paging ends when a page is empty or the last page is reached. For example, with
        // totalPage 3, page 3 is still appended below and then load-more stops.
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter.loadMoreEnd()
        }
        // Page 1 replaces the list and shows the empty view when there are no results; later pages
        // are appended.
        if (mPage == 1) {
            if (list.isEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list)
        } else {
            if (totalPage >= mPage) {
                mAdapter.addData(list)
            }
        }
    }

    override fun finishView() {
        activity?.finish()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The detail screen receives the item's goodsId under the "goodsName" extra, with an empty
        // parentId.
        val item: DetailMall = adapter!!.getItem(position) as DetailMall
        startActivity(Intent(activity, GiftDetailActivity::class.java)
            .putExtra("goodsName",item.goodsId)
            .putExtra("parentId", ""))
    }

}
