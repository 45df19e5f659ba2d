/*
 * Shows a paged product list under brand tabs, with a banner above it and, when needed, a company
 * picker. On start, initView builds the list adapter and starts a first load, then initCompamy
 * fills the company spinner, initBanner loads the banner images, and initTitleTab builds the tabs
 * and calls initfragment. Filter IDs are copied from MainActivity, and each tab change or updateUI
 * call rebuilds the presenter with them and reloads from page 1. The loadData flag stays false
 * until a page has arrived in initData, and onTabSelected ignores tab changes while it is false.
 */
package com.zc.sq.shop.ui.fragment.product

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListContract
import cn.com.syrabex.tripbus.base.BaseListFragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.jaredrummler.materialspinner.MaterialSpinner
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ProductIntroduceAdapter
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.BannerBean
import com.zc.sq.shop.bean.CompanyListBean
import com.zc.sq.shop.bean.GoodsArr
import com.zc.sq.shop.bean.ProductCategoryBean
import com.zc.sq.shop.bean.TagArr
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.introduce.ProductIntroduceDetailActivity
import com.zc.sq.shop.ui.main.MainActivity
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.view.FullyLinearLayoutManager

import kotlinx.android.synthetic.main.fragment_product.*

import retrofit2.Call

class productFragment: BaseListFragment<GoodsArr>(),TabLayout.OnTabSelectedListener{
    /**
     * Set true by initData once a page arrives and false again by updateUI; while false,
     * onTabSelected returns without reloading, so selecting tab 0 during setup does not start a
     * second request.
     */
    var loadData:Boolean=false
    /**
     * 品牌
     */
    private lateinit var productCategoryBean: ProductCategoryBean

    override fun onTabReselected(p0: TabLayout.Tab?) {
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {
    }



    override fun onTabSelected(tab: TabLayout.Tab?) {

        if (!loadData) {
            return
        }
        // Tabs are added in categoryList order, so the tab position indexes the same entry;
        // position 0 is the "全部商品" entry whose id is "", which clears the brand filter.
        tagId=categoryList!![tab!!.position].id

        goodsClassId=(activity as MainActivity).goodsClassId
        standardId=(activity as MainActivity).standardId
        patternId=(activity as MainActivity).patternId
        layerId=(activity as MainActivity).layerId
        mouthSizeId=(activity as MainActivity).mouthSizeId
        // The old rows are dropped and the page is reset to 1 so that initData takes its
        // first-page branch and replaces the list instead of appending to it.
        mAdapter!!.data.clear()
        mPage = 1
        showProgressDialog("加载中...")
        // A new presenter is built with the current filter values before onRefresh, so the reload
        // uses the selected tag and MainActivity's latest filters.
        PoductIntroducePresenter(this, tagId, goodsClassId, standardId, patternId, layerId,mouthSizeId)
        onRefresh()

    }

    /**
     * 品牌分类
     */
    fun setProductCategoryBean(productCategoryBean: ProductCategoryBean?) {

        // A null argument is ignored and keeps the earlier value.
        if(productCategoryBean!=null){

            this.productCategoryBean = productCategoryBean
        }
    }

    /**
     * The field is lateinit and is first set when the category request succeeds; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    open fun getProductCategoryBean(): ProductCategoryBean {
        return productCategoryBean
    }


    /**
     * Copies every filter value from the host MainActivity into this fragment's fields, which
     * later presenter calls read.
     */
    private fun initProductData(){
        //品牌
        tagId=(activity as MainActivity).tagId
        //产品系列
        goodsClassId=(activity as MainActivity).goodsClassId
        //规格
        standardId=(activity as MainActivity).standardId
        //花色
        patternId=(activity as MainActivity).patternId
        //层级
        layerId=(activity as MainActivity).layerId
        //口沿
        mouthSizeId=(activity as MainActivity).mouthSizeId
    }

    private fun initfragment(){
        /**
         * 产品参数信息
         */
        initProductData()

        // Tab 0 is selected before this fragment is added as a listener, so that selection does
        // not reach onTabSelected.
        title_tabLayout.getTabAt(0)?.select()
        title_tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Reloads page 1 with MainActivity's current filters and resets the tabs to "全部商品"; loadData
     * is cleared first, so the tab reset is ignored by onTabSelected and only onRefresh loads
     * data.
     */
    open fun updateUI(){
        initProductData()
        mPage = 1
        mAdapter!!.data.clear()
        loadData=false
        title_tabLayout.getTabAt(0)?.select()
        showProgressDialog("加载中...")
        PoductIntroducePresenter(this, tagId, goodsClassId, standardId, patternId, layerId,mouthSizeId)
        onRefresh()
    }

    /**
     * Decides whether a company must be chosen before the banner loads; every path that reaches
     * initBanner ends up calling initTitleTab, which builds the tabs.
     */
    open fun initCompamy(){

            val loginManager = mLoginManager
            if (loginManager != null) {

                val userBean = loginManager.user

                if (userBean != null) {

                    if (userBean!!.isLogin) {

                        if (userBean.linkIdComIdComName == null || userBean.linkIdComIdComName!!.size == 0) {
                        } else {

                            // A logged-in user with linked companies gets no spinner and loads the
                            // banner directly.
                            spinner_company.visibility = View.GONE
                            initBanner()

                        }
                    } else {
                        // A user who is not logged in fetches the company list, and the banner
                        // then loads with the company id that setSpinnerData picks.
                        mService?.ProductCompamy()?.enqueue(object : HICallback() {


                            override fun onSuccess(call: Call<String>, data: String) {
                                // The callback can arrive after the fragment's view is destroyed,
                                // and the synthetic view references below would then be unusable.
                                if (view == null) return
                                dismissProgressDialog()

                                var companyListBean = JsonUtils.parse(data, CompanyListBean::class.java)

                                // With no companies the spinner is hidden and the banner still
                                // loads.
                                if (companyListBean.list == null || companyListBean.list!!.size == 0) {

                                    spinner_company.visibility = View.GONE
                                } else {

                                    spinner_company.visibility = View.VISIBLE
                                    var data = companyListBean.list!!
                                    setSpinnerData(spinner_company, data)
                                }

                                initBanner()
                            }

                            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                                if (view == null) return
                                spinner_company.visibility = View.GONE
                                dismissProgressDialog()
                                initBanner()
                            }
                        })
                }
            }

        }
    }

    /**
     * Each entry is split on "dd21dd": part 0 is the label shown and part 1 is the company id. For
     * example, "A dd21dd 7" shows "A" and stores "7". initCompamy only calls this with a non-empty
     * list.
     */
    fun setSpinnerData(spinner: MaterialSpinner, data: List<String>) {

        // The first entry becomes the current company before the user picks one.
        App.setComId(data.get(0).split("dd21dd")[1])

        spinner.setItems(data.map{ it.split("dd21dd")[0]})
        spinner.setOnItemSelectedListener(object : MaterialSpinner.OnItemSelectedListener<Any> {
            override fun onItemSelected(view: MaterialSpinner, position: Int, id: Long, item: Any) {

                // Picking another company stores its id and reloads the banner for it.
                App.setComId(data.get(position).split("dd21dd")[1])
                initBanner()
            }
        })

        initBanner()
    }

    /**
     * Logged-in users use ProductBanner; other users use ProductBanner1 with the company id stored
     * by setSpinnerData. Both paths then call initTitleTab, even on error, so the tabs are still
     * built.
     */
    fun initBanner(){

        val userBean = mLoginManager!!.user!!
        if (userBean!!.isLogin) {

            mService?.ProductBanner()?.enqueue(object : HICallback() {

                   override fun onSuccess(call: Call<String>, data: String) {
                       if (view == null) return
                       dismissProgressDialog()

                       var homeImgArrList =
                           JsonUtils.parse(data, BannerBean::class.java).getHomeImgArr()
                       // An empty or missing image list leaves the banner unchanged, but the tabs
                       // and the height are still set up.
                       if (homeImgArrList == null || homeImgArrList.size == 0) {
                       } else {

                           val images = ArrayList<String>()

                           images.clear()
                           for (i in homeImgArrList) {

                               images.add(i)
                           }
                           //设置图片加载器
                           banner.setImageLoader(GlideImageLoader())
                           if(banner!=null){
                           banner.update(images)}
                       }
                       initTitleTab()
                       //获取屏幕宽度
                       var screenW = DensityUtils.getScreenWidth(mContext!!);
                       var lp: ViewGroup.LayoutParams = banner.layoutParams

                       //banner高度为屏幕宽度的2/5
                       lp.height = 2 * screenW / 5
                       banner.layoutParams = lp

                   }

                   override fun onError(call: Call<String>?, code: Int, msg: String?) {

                       dismissProgressDialog()
                       initTitleTab()
                   }
               })
        }else{

            mService?.ProductBanner1(App.getComId())?.enqueue(object : HICallback() {

                override fun onSuccess(call: Call<String>, data: String) {
                    if (view == null) return
                    dismissProgressDialog()

                    var homeImgArrList =
                        JsonUtils.parse(data, BannerBean::class.java).getHomeImgArr()
                    if (homeImgArrList == null || homeImgArrList.size == 0) {
                    } else {

                        val images = ArrayList<String>()

                        images.clear()
                        for (i in homeImgArrList) {

                            images.add(i)
                        }
                        //设置图片加载器
                        banner.setImageLoader(GlideImageLoader())
                        if(banner!=null){
                           banner.update(images)
                        }
                    }

                    initTitleTab()
                    //获取屏幕宽度
                    var screenW = DensityUtils.getScreenWidth(mContext!!);
                    var lp: ViewGroup.LayoutParams = banner.layoutParams

                    //banner高度为屏幕宽度的2/5
                    lp.height = 2 * screenW / 5
                    banner.layoutParams = lp

                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {

                    dismissProgressDialog()
                    initTitleTab()
                }
            })
        }
    }
    /**
     * Holds the tab entries in tab order: "全部商品" first, then at most three brand tags.
     */
    private var categoryList: ArrayList<TagArr>? = ArrayList()

    open fun initTitleTab(){

        // isLogin is null when there is no login manager or no user, and true or false otherwise.
        var isLogin=if((mLoginManager != null) && (mLoginManager!!.user != null))(mLoginManager!!.user!!.isLogin) else {
            null
        }


        if(isLogin!!){
        // Logged-in users use ProductbrandCategory; other users use ProductbrandCategory1 with the
        // stored company id.
        mService?.ProductbrandCategory()?.enqueue(object : HICallback() {
             override fun onSuccess(call: Call<String>, data: String) {
                 if (view == null) return
                 dismissProgressDialog()
                 productCategoryBean =
                     JsonUtils.parse(data, ProductCategoryBean::class.java)

                 setProductCategoryBean(productCategoryBean)
                 (activity as MainActivity).initProductData(productCategoryBean)

                 categoryList?.clear()
                 categoryList?.add(TagArr("", "全部商品"))
                 // Only the first three tags get tabs. With five tags the tabs are "全部商品", tag 0,
                 // tag 1 and tag 2; with two tags they are "全部商品" and both tags.
                 if(productCategoryBean.tagArr.size>3){
                     for (i in 0 .. 2 ) {

                         categoryList?.add(productCategoryBean.tagArr.get(i))
                     }
                 }else {
                     for (arr in productCategoryBean.tagArr) {

                         categoryList?.add(arr)
                     }
                 }

                 // Old tabs are removed first so that a repeated load does not duplicate them.
                 title_tabLayout.removeAllTabs()
                 categoryList?.let { list ->
                     for (arr in list) {

                         title_tabLayout.addTab(title_tabLayout.newTab().setText(arr.name))
                     }
                 }
                 // This runs after the tabs exist so that initfragment's getTabAt(0) finds a tab
                 // to select.
                 initfragment()
            }

             override fun onError(call: Call<String>?, code: Int, msg: String?) {
                 dismissProgressDialog()
             }
         })
        }else{
            mService?.ProductbrandCategory1(1, App.getComId())?.enqueue(object : HICallback() {

                override fun onSuccess(call: Call<String>, data: String) {
                    if (view == null) return
                    dismissProgressDialog()
                    productCategoryBean =
                        JsonUtils.parse(data, ProductCategoryBean::class.java)

                    setProductCategoryBean(productCategoryBean)
                    (activity as MainActivity).initProductData(productCategoryBean)

                    categoryList?.clear()
                    categoryList?.add(TagArr("", "全部商品"))
                    if(productCategoryBean.tagArr.size>3){
                        for (i in 0 .. 2 ) {

                            categoryList?.add(productCategoryBean.tagArr.get(i))
                        }
                    }else {
                        for (arr in productCategoryBean.tagArr) {

                            categoryList?.add(arr)
                        }
                    }

                    title_tabLayout.removeAllTabs()
                    categoryList?.let { list ->
                        for (arr in list) {

                            title_tabLayout.addTab(title_tabLayout.newTab().setText(arr.name))
                        }
                    }
                    initfragment()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                }
            })
    }}


    /**
     * Stores whichever presenter is passed in; onStart calls start on it, so a presenter must be
     * set by then.
     */
    override fun setPresenter(presenter: BaseListContract.Presenter<GoodsArr>) {

        mPresenter = presenter
    }

    override fun initView() {
        super.initView()
        // initCompamy only queues network calls, so initAdapter below runs before any of its
        // callbacks.
        initCompamy()
        toolbar_title.text = "产品介绍"
        val mainActivity = activity as MainActivity
        initAdapter()
        // tv_select_attr is assigned inside initAdapter from the header view, so this line must
        // come after initAdapter.
        tv_select_attr!!.setOnClickListener(OpenDrawerListener(mainActivity))
    }
    private var tv_select_attr: TextView?=null

    override fun getLayoutId(): Int {
        return R.layout.fragment_product
    }
    /**
     * An empty string means no brand filter; the same holds for each filter field below.
     */
    var tagId: String = ""
    //	商品系列
    var goodsClassId: String = ""
    //	规格
    var standardId: String = ""
    //	花色
    var patternId: String = ""
    //层级
    var layerId: String = ""
    /**
     * 口径
     */
    var mouthSizeId: String = ""
    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        // The list is laid out vertically with a FullyLinearLayoutManager and a 2-unit divider in
        // the background colour between rows.
        mBaseRecycler!!.layoutManager = FullyLinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        mBaseRecycler!!.addItemDecoration(
            DividerDecoration(OutdatedUtils.getColor(mContext, R.color.bg_color), 2)
        )
        mAdapter = ProductIntroduceAdapter(R.layout.item_listview_product_introduce)
        mAdapter!!.onItemClickListener = this
        // The header is inflated without a parent and holds the tv_select_attr button that opens
        // the filter drawer.
        val headView = View.inflate((activity as Context), R.layout.fragment_product2_header, null)
        tv_select_attr = headView.findViewById(R.id.tv_select_attr)as TextView
        mAdapter!!.addHeaderView(headView)
        mAdapter!!.bindToRecyclerView(mBaseRecycler)
        setRefreshListener()
        setLoadMoreListener()

        // This first load uses the filter fields as they are now, empty unless set earlier,
        // because initProductData has not run yet.
        PoductIntroducePresenter(this, tagId, goodsClassId, standardId, patternId, layerId,mouthSizeId)
        onRefresh()
    }

    /**
     * Starts the stored presenter each time the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        mPresenter!!.start()
    }

    override fun initData(list: List<GoodsArr>) {
        dismissProgressDialog()
        // Load-more stops when a page is empty or the last page is reached. For example, with
        // totalPage 3, page 3 ends paging.
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter!!.loadMoreEnd()
        }
        if (mPage == 1) {
            if (list.isEmpty()) {

            } else {

            }
            mAdapter!!.setNewData(list)
        } else {

            // A page number past totalPage is not appended.
            if (totalPage >= mPage) {

                mAdapter!!.addData(list)
            }
        }
        // The first page has arrived, so tab changes may now trigger reloads.
        loadData=true

    }

    /**
     * Finishes the host activity if the fragment is still attached.
     */
    override fun finishView() {
        if (activity != null) {
            activity!!.finish()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The clicked item's id is passed to the detail screen under the extra key "goodsName".
        val arr = adapter!!.getItem(position) as GoodsArr
        startActivity(
            Intent(activity as Context, ProductIntroduceDetailActivity::class.java)
                .putExtra("goodsName", arr.id)
        )
    }

    private fun initScrllview(){
    }
}
