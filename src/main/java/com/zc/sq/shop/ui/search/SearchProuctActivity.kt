/*
 * Shows a product search screen: a paged list of goods, plus a filter drawer at the end edge with
 * six groups built from a category request. Typing a keyword or ticking filters fills the string
 * fields tagId through mouthSizeId. Every search path builds a new SearchProductPresenter from the
 * keyword, those ids and carTypeId, then calls onRefresh. Results arrive in initData, which
 * replaces the list on page 1 and appends on later pages. The isCheck flags in productAttrBeanList
 * drive both the header text and the id strings, and ProductAttrActivity results are merged back
 * in onActivityResult.
 */
package com.zc.sq.shop.ui.search

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.KeyboardUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListActivity
import cn.com.syrabex.tripbus.base.BaseListContract

import com.chad.library.adapter.base.BaseQuickAdapter
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.donkingliang.groupedadapter.layoutmanger.GroupedGridLayoutManager
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ProductAttrAdapter
import com.zc.sq.shop.adapter.ProductIntroduceAdapter
import com.zc.sq.shop.bean.AttrValueResponse
import com.zc.sq.shop.bean.GoodsArr
import com.zc.sq.shop.bean.ProductAttrBean
import com.zc.sq.shop.bean.ProductCategoryBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.introduce.ProductAttrActivity
import com.zc.sq.shop.ui.introduce.ProductIntroduceDetailActivity

import kotlinx.android.synthetic.main.layout_search_product.*

import retrofit2.Call

class SearchProuctActivity:BaseListActivity<GoodsArr>(){



    /**
     * Set only inside initProductAttr, which runs when the category request succeeds, so the
     * drawer listeners that use it exist only after that point.
     */
    private lateinit var productAttrAdapter: ProductAttrAdapter

    override fun setPresenter(presenter: BaseListContract.Presenter<GoodsArr>) {
        mPresenter= presenter
    }

    /**
     * Reads the two intent extras before the first query, because initAdapter passes goodsClassId
     * and carTypeId into the first presenter. requestData is asynchronous, so the list can load
     * before the filter groups do.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        goodsClassId = intent.getStringExtra("goodsClassId")
        // A missing carTypeId extra becomes the empty string, so the presenter always receives a
        // non-null value.
        carTypeId = intent.getStringExtra("carTypeId") ?: ""

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title, "搜索商品")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        requestData()
        initListener()
        initAdapter()


    }

    private fun initListener() {
        iv_shaixuan.setOnClickListener ( object :View.OnClickListener{
            override fun onClick(v: View?) {

                drawer_layout.openDrawer(Gravity.END)

            }
        })

        // The keyboard search action and the search icon below run the same steps.
        et_search.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //完成搜索

                    showProgressDialog("加载中...")
                    // Resetting mPage to 1 and clearing the adapter's data makes initData treat
                    // the next response as a fresh first page to replace, not a page to append.
                    mPage = 1
                    mAdapter.getData().clear()
                    SearchProductPresenter(this@SearchProuctActivity,et_search.text.toString().trim(),tagId,goodsClassId,
                    standardId,patternId,layerId,mouthSizeId,carTypeId)
                    onRefresh()
                    //隐藏键盘
                    KeyboardUtils.closeKeyboard(this@SearchProuctActivity)

                }

                // Returning false lets the editor run its default handling after the search has
                // started.
                return false
            }
        })

        iv_search.setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {

                showProgressDialog("加载中...")
                mPage = 1
                mAdapter.getData().clear()
                SearchProductPresenter(this@SearchProuctActivity,et_search.text.toString().trim(),tagId,goodsClassId,
                    standardId,patternId,layerId,mouthSizeId,carTypeId)
                onRefresh()
                //隐藏键盘
                KeyboardUtils.closeKeyboard(this@SearchProuctActivity)

            }
        })
    }


    /**
     * Binds ProductIntroduceAdapter to the base recycler with a 2-pixel divider and wires the
     * refresh and load-more hooks. It then builds the first presenter from the current text and
     * ids, with the ids usually empty at this point, and loads the first page.
     */
    private fun initAdapter() {
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext)
        mBaseRecycler.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext,R.color.bg_color),
            2))
        mAdapter = ProductIntroduceAdapter(R.layout.item_listview_product_introduce)
        mAdapter.setOnItemClickListener(this)
        mAdapter.bindToRecyclerView(mBaseRecycler)
        setEmptyView()
        setRefreshListener()
        setLoadMoreListener()
        SearchProductPresenter(this,et_search.text.toString().trim(),tagId,goodsClassId,standardId,
            patternId,layerId,mouthSizeId,carTypeId)
        onRefresh()
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }



    /**
     * Called with each page of results. It closes the loading dialog and marks load-more finished
     * when the page is empty or mPage has reached totalPage. For example, with mPage 3 and
     * totalPage 3 the rows are appended and no further page is offered. When page 1 comes back
     * empty, the empty view is set again before the empty list is applied.
     */
    override fun initData(list: MutableList<GoodsArr>) {
        dismissProgressDialog()
        if (list.isEmpty() || mPage >= totalPage) {
            mAdapter.loadMoreEnd()
        }
        if (mPage == 1) {
            if (list.isEmpty()) {
                setEmptyView()
            }
            mAdapter.setNewData(list)

        } else {
            // A later page is appended only while mPage does not exceed totalPage.
            if (totalPage >= mPage) {
                mAdapter.addData(list)
            }
        }

    }

    override fun finishView() {

        finish()

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Passes the tapped item's id under the extra key "goodsName".
        startActivity(Intent(mContext, ProductIntroduceDetailActivity::class.java).putExtra("goodsName", (adapter!!.getItem(position) as GoodsArr).id))
    }


    /**
     * Fetches the brand and category data through mService. If mService is null, the safe calls
     * skip the request and the drawer stays empty. On success the JSON is parsed into
     * ProductCategoryBean and handed to initProductAttr. On error only the dialog is closed.
     */
    fun requestData() :Unit {
        mService
            ?.ProductbrandCategory()
            ?.enqueue(object : HICallback(){

                override fun onSuccess(call: Call<String>, data: String) {
                    dismissProgressDialog()
                    val productCategoryBean: ProductCategoryBean =JsonUtils.parse(data,ProductCategoryBean::class.java)
                    initProductAttr(productCategoryBean)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                }
            })
    }

    /**
     * Rebuilds the six filter groups from scratch in a fixed order: brand, category, spec,
     * pattern, layer, mouth size. Group index i is the groupPosition that saveAttr maps to tagId,
     * goodsClassId, standardId, patternId, layerId and mouthSizeId. The method also installs the
     * drawer adapter and every drawer click handler.
     */
    fun initProductAttr(productCategoryBean: ProductCategoryBean) {


        productAttrBeanList?.clear()

        var tagArr = productCategoryBean.tagArr
        // A null category list becomes an empty list, so the category group is still added, with
        // no entries.
        var goodsClassArr = productCategoryBean.goodsClassArr ?: ArrayList()
        var standardArr = productCategoryBean.standardArr
        var patternArr = productCategoryBean.patternArr
        var layerArr = productCategoryBean.layerArr
        var mouthSizeArr = productCategoryBean.mouthSizeArr

        for (i in 0..5) {

            val attrValueArrayList = ArrayList<AttrValueResponse>()
            val productAttrBean = ProductAttrBean()

            if (i == 0) {
                productAttrBean.brandName = "品牌"
                attrValueArrayList.clear()
                for ((index,tagArr) in tagArr.withIndex()) {

                    // index <= 6 keeps indices 0 through 6. A list of 10 tags therefore shows the
                    // first 7, each starting unchecked. The same cap applies to every group below.
                    if (index <= 6 ) {
                        attrValueArrayList.add(AttrValueResponse(tagArr.id,tagArr.name,false))
                    }
                }
                productAttrBean.attrValueResponsesList = attrValueArrayList

            } else if (i == 1) {

                if (goodsClassArr == null) {
                    continue
                } else {
                    productAttrBean.brandName = "分类"
                    attrValueArrayList.clear()
                    for ((index,goodsClassArr) in goodsClassArr.withIndex()) {

                        if (index <= 6 ) {
                            attrValueArrayList.add(AttrValueResponse(goodsClassArr.id,goodsClassArr.name,false))
                        }
                    }
                    productAttrBean.attrValueResponsesList = attrValueArrayList
                }
            } else if (i == 2) {
                productAttrBean.brandName = "规格"
                attrValueArrayList.clear()
                for ((index,standardArr) in standardArr.withIndex()) {

                    if (index <= 6 ) {
                        attrValueArrayList.add(AttrValueResponse(standardArr.id,standardArr.name,false))
                    }
                }
                productAttrBean.attrValueResponsesList = attrValueArrayList
            } else if (i == 3) {
                productAttrBean.brandName = "花纹"
                attrValueArrayList.clear()
                for ((index,patternArr) in patternArr.withIndex()) {

                    if (index <= 6 ) {
                        attrValueArrayList.add(AttrValueResponse(patternArr.id,patternArr.name,false))
                    }
                }
                productAttrBean.attrValueResponsesList = attrValueArrayList
            } else if (i == 4) {
                productAttrBean.brandName = "层级"
                attrValueArrayList.clear()
                for ((index,layerArr) in layerArr.withIndex()) {

                    if (index <= 6 ) {
                        attrValueArrayList.add(AttrValueResponse(layerArr.id,layerArr.name,false))
                    }
                }
                productAttrBean.attrValueResponsesList = attrValueArrayList
            } else if (i == 5) {
                productAttrBean.brandName = "口寸"
                attrValueArrayList.clear()
                for ((index,mouthSizeArr) in mouthSizeArr.withIndex()) {

                    if (index <= 6 ) {
                        attrValueArrayList.add(AttrValueResponse(mouthSizeArr.id,mouthSizeArr.name,false))
                    }
                }
                productAttrBean.attrValueResponsesList = attrValueArrayList
            }

            productAttrBeanList!!.add(productAttrBean)
        }



        // GroupedGridLayoutManager lays the children of each group out three per row, and each
        // header spans the full row.
        productAttrAdapter = ProductAttrAdapter(mContext, productAttrBeanList)
        rv_select_attr.layoutManager = GroupedGridLayoutManager(
            this,
            3,
            productAttrAdapter
        )

        rv_select_attr.adapter = productAttrAdapter
        productAttrAdapter.setOnHeaderClickListener(object : GroupedRecyclerViewAdapter.OnHeaderClickListener{
            override fun onHeaderClick(
                adapter: GroupedRecyclerViewAdapter,
                holder: BaseViewHolder,
                groupPosition: Int
            ) {
                // Opens the full value list for the tapped group with request code 2. It passes
                // the group index as "type" and the header's current text as "slectvaule". The
                // reply is read in onActivityResult.
                startActivityForResult(Intent(mContext,ProductAttrActivity::class.java).putExtra("type",groupPosition)
                    .putExtra("slectvaule",productAttrBeanList!![groupPosition].selectValue),2)

            }
        })

        productAttrAdapter.setOnChildClickListener(object : GroupedRecyclerViewAdapter.OnChildClickListener{
            override fun onChildClick(
                adapter: GroupedRecyclerViewAdapter,
                holder: BaseViewHolder,
                groupPosition: Int,
                childPosition: Int
            ) {
                // selectIds is emptied first so that pinJieParams builds the ids from the isCheck
                // flags and not from values left over from an earlier activity result.
                selectIds.clear()
                // Toggles one value. The header text and the group's id string are then rebuilt,
                // but no search is run until the confirm button calls updateUI.
                var isCheck = !productAttrBeanList!![groupPosition].attrValueResponsesList!![childPosition].isCheck
                productAttrBeanList!![groupPosition].attrValueResponsesList!![childPosition].isCheck = isCheck
                productAttrAdapter.notifyChildChanged(groupPosition,childPosition)
                updateHeader(groupPosition)
                saveAttr(groupPosition)

            }
        })

        tvbtn_confirm.setOnClickListener ( object :View.OnClickListener{
            override fun onClick(v: View?) {

                updateUI()
                drawer_layout.closeDrawer(Gravity.END);

            }
        })

        tvbtn_clear.setOnClickListener ( object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Unchecks every value and sets every header to "全部". It then blanks the six
                // filter ids, leaving carTypeId as it was, and re-runs the search without filters.
                for (i in 0 until productAttrBeanList!!.size) {
                    var productAttrBean =  productAttrBeanList!![i]
                    productAttrBean.selectValue = "全部"
                    for (j in 0 until productAttrBeanList!![i].attrValueResponsesList!!.size) {
                        productAttrBeanList!![i].attrValueResponsesList!![j].isCheck = false
                    }
                }
                productAttrAdapter.notifyDataChanged()

                tagId = ""
                goodsClassId = ""
                standardId = ""
                patternId = ""
                layerId = ""
                mouthSizeId = ""

                updateUI()

                drawer_layout.closeDrawer(Gravity.END);
            }
        })


    }

    /**
     * Rebuilds chooseMap for every group, not just the tapped one. Each entry holds the names of
     * the checked values followed by a comma, so checked "A" and "B" give "A,B,". Only the tapped
     * group's header is then updated: the trailing comma is cut to give "A,B", and an empty entry
     * shows "全部".
     */
    private fun updateHeader(groupPosition:Int) {

        for (i in 0 until productAttrBeanList!!.size) {
            val sb = StringBuilder()
            for ( j in 0 until productAttrBeanList!![i].attrValueResponsesList!!.size) {
                if (productAttrBeanList!![i].attrValueResponsesList!![j].isCheck == true) {
                    sb.append(productAttrBeanList!![i].attrValueResponsesList!![j].name + ",")
                }
            }
            chooseMap[i] = sb
        }

        var value: StringBuilder? = null
        value = chooseMap[groupPosition]
        if (value != null && value.length > 1) {
            val productAttrBean =  productAttrBeanList!![groupPosition]
            productAttrBean.selectValue = value.toString().substring(0,value.toString().length - 1)
            productAttrAdapter.notifyHeaderChanged(groupPosition)
        } else {
            val productAttrBean =  productAttrBeanList!![groupPosition]
            productAttrBean.selectValue = "全部"
            productAttrAdapter.notifyHeaderChanged(groupPosition)

        }

    }

    /**
     * Re-runs the search from page onRefresh decides, using the current keyword and all seven ids.
     * Unlike the search icon, it does not reset mPage or clear the list first.
     */
    private fun updateUI() {
        showProgressDialog("加载中...")
        SearchProductPresenter(this,et_search.text.toString().trim(),tagId,goodsClassId,
            standardId,patternId,layerId,mouthSizeId,carTypeId)
        onRefresh()

    }

    /**
     * Stores the group's comma-joined id string in the field matching its index. Any other index
     * leaves all six fields unchanged.
     */
    private fun saveAttr(groupPosition: Int) {

        if (groupPosition == 0) {
            tagId = pinJieParams(0)
        }else if (groupPosition == 1) {
            goodsClassId = pinJieParams(1)
        }else if (groupPosition == 2) {
            standardId = pinJieParams(2)
        }
        else if (groupPosition == 3) {
            patternId = pinJieParams(3)
        }else if (groupPosition == 4) {
            layerId = pinJieParams(4)
        }else if (groupPosition == 5) {
            mouthSizeId = pinJieParams(5)
        }
        Log.i("品牌Ids",tagId)
        Log.i("类型Ids",goodsClassId)
        Log.i("规格Ids",standardId)
        Log.i("花纹Ids",patternId)
        Log.i("层级Ids",layerId)
        Log.i("口寸Ids",mouthSizeId)
    }

    /**
     * Joins the ids of the group's checked values with commas. Checked ids "3" and "7" give "3,7,"
     * and then "3,7". When selectIds holds more than one character, as it does right after
     * onActivityResult, that text wins over the checkboxes. An empty result means nothing is
     * selected in the group.
     */
    private fun pinJieParams(currentGroupPosition:Int): String {

        val chooseIds = StringBuilder()

        for (i in 0 until productAttrBeanList!![currentGroupPosition].attrValueResponsesList!!.size) {

            if (productAttrBeanList!![currentGroupPosition].attrValueResponsesList!![i].isCheck == true) {

                chooseIds.append(productAttrBeanList!![currentGroupPosition].attrValueResponsesList!![i].id + ",")
            }

        }

        var ids = ""
        if (selectIds.length > 1) {
            ids = selectIds.toString().substring(0,selectIds.length - 1)
        } else {

            ids = if (chooseIds.length <=1) "" else chooseIds.toString().substring(0,chooseIds.length - 1)
        }

        return ids

    }

    /**
     * Comma-joined ids of the selected values in each group, or an empty string when none is
     * chosen. Every new SearchProductPresenter reads them.
     */
    var tagId:String = ""
    var goodsClassId:String = ""
    var standardId:String = ""
    var patternId:String = ""
    var layerId:String = ""
    var mouthSizeId:String = ""
    var carTypeId:String = ""


   /**
    * The six filter groups in display order. It is cleared and refilled by initProductAttr, and
    * its index must match the groupPosition cases in saveAttr.
    */
   var productAttrBeanList :ArrayList<ProductAttrBean>? =ArrayList<ProductAttrBean>()

    /**
     * Only resultCode 1 is handled, and requestCode is not checked. The returned "typelist" gives
     * the chosen values and "position" gives the group, defaulting to 0. An empty or missing list
     * leaves everything unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == 1) {

            var typelist = data?.getParcelableArrayListExtra<AttrValueResponse>("typelist")

            if (typelist == null || typelist.size == 0) {
                return
            }

            val groupPosition = data?.getIntExtra("position",0)!!

            var attrValueResponsesList = productAttrBeanList?.get(groupPosition)?.attrValueResponsesList
            selectIds.delete(0, selectIds.length)
            selectNames.delete(0, selectNames.length)

            // The first pass only sets matching ids to checked and collects the returned ids and
            // names into selectIds and selectNames. Unchecking the values that were not returned
            // happens in the name pass below.
            for ((index,selectedValue) in typelist!!.withIndex()) {
                // 将返回的选中项在当前分组中标记为选中
                if (attrValueResponsesList != null) {
                    for ((pos,dResult) in attrValueResponsesList.withIndex()) {
                        if (selectedValue.id == attrValueResponsesList[pos]!!.id) {
                            attrValueResponsesList[pos]!!.isCheck = true
                        }
                    }
                }
                selectIds.append(selectedValue!!.id + ",")
                selectNames.append(selectedValue.name + ",")
                        }

            productAttrBeanList?.get(groupPosition)?.attrValueResponsesList = attrValueResponsesList


            if (selectNames!!.length > 1) {
                // 更新大标题;
                val productAttrBean =  productAttrBeanList!![groupPosition]
                productAttrBean.selectValue = selectNames!!.toString().substring(0,selectNames!!.length-1)
                productAttrAdapter.notifyHeaderChanged(groupPosition)
                // 更新选择当前选中;
                val split = selectNames?.split(",")
                var tempAttrValueList = productAttrBeanList!![groupPosition].attrValueResponsesList
                for (index in 0 until tempAttrValueList!!.size) {
                    var isFlag = false
                    // 遍历查看是否选中...
                    for (position in split!!.indices) {
                        if (productAttrBeanList?.get(groupPosition)?.attrValueResponsesList!![index].name.equals(split[position])) {
                            isFlag = true
                            break
                        }
                    }
                    productAttrBeanList?.get(groupPosition)?.attrValueResponsesList!![index].isCheck = isFlag
                    productAttrAdapter.notifyChildChanged(groupPosition,index)
                }

                productAttrBeanList!![groupPosition].attrValueResponsesList = tempAttrValueList
            } else {
                val productAttrBean =  productAttrBeanList!![groupPosition]
                productAttrBean.selectValue = "全部"
                productAttrAdapter.notifyHeaderChanged(groupPosition)
                var tempAttrValueList = productAttrBeanList!![groupPosition].attrValueResponsesList
                // 没有选中的数据,将该分组下的二级标签全部置为未选中状态
                for ((index,resultBeanList) in tempAttrValueList!!.withIndex()) {
                    productAttrBeanList?.get(groupPosition)?.attrValueResponsesList!![index].isCheck = false
                    productAttrAdapter.notifyChildChanged(groupPosition,index)
                }
                productAttrBeanList!![groupPosition].attrValueResponsesList = tempAttrValueList
            }

            // saveAttr runs while selectIds still holds the returned ids, so the group's id field
            // takes those ids rather than reading the checkboxes.
            saveAttr(groupPosition)
            productAttrAdapter.notifyDataSetChanged()

        }
    }


    /**
     * Ids and names from the latest ProductAttrActivity result, each followed by a comma.
     * selectIds is cleared again on every child tap.
     */
    val selectIds = StringBuilder()
    val selectNames = StringBuilder()
    /**
     * Maps each group index to its checked names joined with commas, as rebuilt by updateHeader.
     */
    val chooseMap = HashMap<Int, StringBuilder>()

    override fun getLayoutId(): Int {
        return R.layout.layout_search_product
    }

}
