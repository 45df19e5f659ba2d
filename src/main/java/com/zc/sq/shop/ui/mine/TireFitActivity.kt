/*
 * Shows car brands sorted by the first letter of their pinyin, with a letter side bar for jumping
 * through them. Tapping a brand opens an end-side drawer with that brand's vehicles, grouped by
 * carTagId. Tapping a vehicle starts SelectCarActivity with the brand and vehicle details.
 * initView prepares the brand list and side bar, then requests brands. onItemClick saves the
 * chosen brand's fields, and the drawer's child click handler later reads them.
 */
package com.zc.sq.shop.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.GlideUtil
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.BrandListAdapter
import com.zc.sq.shop.adapter.BusListAdapter
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.AZItemEntity
import com.zc.sq.shop.bean.BrandBean
import com.zc.sq.shop.bean.BusListBean
import com.zc.sq.shop.bean.BusMainBean
import com.zc.sq.shop.bean.ItemList
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.utils.PinyinUtils
import com.zc.sq.shop.view.AZSideBarView
import com.zc.sq.shop.view.AZTitleDecoration
import com.zc.sq.shop.view.LettersComparator

import java.util.Collections

import kotlinx.android.synthetic.main.layout_choose_tire_fit.*

import retrofit2.Call

class TireFitActivity : BaseActivity(),BrandListAdapter.OnItemClickListener{

    private lateinit var mAdapter: BrandListAdapter
    /**
     * These hold the last tapped brand and stay empty until onItemClick runs. The child click
     * handler copies them into the SelectCarActivity intent.
     */
    private var brandId="";private var branName="";private var carLogo=""

    /**
     * The drawer opens at once, before the vehicle request returns, so it shows the previous
     * brand's groups until initBusAdapter replaces them.
     */
    override fun onItemClick(brandId: String, name: String, carLogo: String) {
        this.brandId=brandId;this.branName=name;this.carLogo=carLogo
        showProgressDialog("加载中...")
        initBusList(brandId,name,carLogo)

        drawer_layout.openDrawer(Gravity.END)

    }

    private fun initBusList(brandId: String, name: String, carLogo: String) {
        // Both callbacks set the drawer header, and the logo loads only when carLogo is non-empty.
        // On error the vehicle list is not rebuilt, so the drawer keeps whatever groups it last
        // had.
        mService!!.GetBusList(brandId).enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String?) {
                tv_brand_name_main.text=name
                if(carLogo.isNotEmpty())
                    GlideUtil.loadImageView(App.getContext(),carLogo, iv_brand_img_main,R.drawable.icon_error_imag)
                // The progress dialog closes before the groups are built, and initBusAdapter then
                // installs a fresh adapter.
                val busMainBean = JsonUtils.parse(data, BusMainBean::class.java)
                dismissProgressDialog()
                initBusAdapter(busMainBean)

            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                tv_brand_name_main.text=name
                if(carLogo.isNotEmpty())
                    GlideUtil.loadImageView(App.getContext(),carLogo, iv_brand_img_main,R.drawable.icon_error_imag)
            }

        })
    }

    /**
     * This list is shared by the adapter and the child click handler, and it is cleared and
     * refilled on each vehicle response.
     */
    var productAttrBeanList: ArrayList<BusListBean>? = ArrayList()
    private fun initBusAdapter(busMainBean: BusMainBean) {
        val items = busMainBean.items


        productAttrBeanList!!.clear()
        if (items.size > 0) {
            // LinkedHashMap keeps groups in first-seen order. For example, items tagged A, B, A
            // give group A with items one and three, then group B with item two. Each group's
            // title is its first item's name.
            val returnValue = LinkedHashMap<String, ArrayList<ItemList>>()
            for (jsonElement in items) {
                val entry = returnValue.getOrPut(jsonElement.carTagId, { ArrayList() })
                entry.add(jsonElement)
            }
            for ((_, value) in returnValue) {
                val productAttrBean = BusListBean(value[0].name, value, true)
                productAttrBeanList!!.add(productAttrBean)
            }
        }


        // Each group's children are replaced by all items but the first. Group [x, y, z] keeps x's
        // name as its title but shows children [y, z]. A group with only one item ends up with no
        // children.
        if (productAttrBeanList!!.size > 0) {
            var i = 0
            for (productAttrBean in productAttrBeanList!!) {
                // A null or empty item list returns from the whole method, so no new adapter is
                // set.
                val item = productAttrBean.items ?: return
                if (item.isNullOrEmpty())
                    return
                // Drop the first item of every group
                val productAttrInfoList = ArrayList<ItemList>()
                productAttrInfoList.clear()
                var j = 0
                for (productAttrInfo in productAttrBean.items) {
                    if (j == 0) {
                        j++
                        continue
                    }
                    productAttrInfoList.add(productAttrInfo)
                }
                // Index i advances in step with the loop, so each trimmed list goes back to the
                // group it came from.
                productAttrBeanList!![i].items = productAttrInfoList
                i++
            }
        }

        val adapter = BusListAdapter(mContext, productAttrBeanList)
        rv_bus_list.layoutManager = LinearLayoutManager(this)
        rv_bus_list.adapter = adapter

        // childPosition indexes the trimmed list, so child 0 is the second item that came back for
        // that tag.
        adapter.setOnChildClickListener { _, _, groupPosition, childPosition ->

            drawer_layout.closeDrawer(Gravity.END)

            val productAttrInfo = productAttrBeanList!![groupPosition].items[childPosition]
            val intent = Intent(this, SelectCarActivity::class.java)
                .putExtra("brandId", brandId)
                .putExtra("brandName", branName)
                .putExtra("carLogo", carLogo)
                .putExtra("comType", busMainBean.comType)
                .putExtra("carTagId", productAttrInfo.carTagId)
                .putExtra("carTypeName", productAttrInfo.name)
            startActivity(intent)
        }

    }

    /**
     * This resource supplies the drawer_layout, recycle_tire, bar_list and rv_bus_list views that
     * are used through synthetic access.
     */
    override fun getLayoutId(): Int = R.layout.layout_choose_tire_fit

    /**
     * initRv runs before requestData, so the layout manager and title decoration exist before any
     * adapter is attached.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title, "轮胎适配")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        initRv()
        initEvent()
        requestData()
    }

    /**
     * mAdapter is lateinit and is assigned only by a successful brand response that has at least
     * one brand.
     */
    private fun initEvent() {
        bar_list.setOnLetterChangeListener(object :AZSideBarView.OnLetterChangeListener{
            override fun onLetterChange(str: String) {
                // A result of -1 means no brand has that letter, and then nothing scrolls. An
                // offset of 0 pins the first matching brand to the top.
                val position = mAdapter.getSortLettersFirstPosition(str)
                if (position != -1) {
                    if (recycle_tire.layoutManager is LinearLayoutManager) {
                        val llm = recycle_tire.layoutManager as LinearLayoutManager
                        llm.scrollToPositionWithOffset(position, 0)
                    } else {
                        recycle_tire.layoutManager?.scrollToPosition(position)
                    }

                }
            }
        })
    }

    private fun requestData() {
        showProgressDialog("加载中...")
        mService!!.GetBrandList().enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                val parseList = JsonUtils.parseList(data, BrandBean::class.java)
                // An empty result shows the empty view and creates no adapter, which leaves
                // mAdapter unassigned.
                if (parseList.size > 0) {
                    ll_data_list.visibility = View.VISIBLE
                    view_layout_empty_view.visibility = View.GONE
                    val list = fillData(parseList);
                    // Sorting happens after fillData, because LettersComparator needs the sort
                    // letters that fillData assigns.
                    Collections.sort(list, LettersComparator());
                    mAdapter = BrandListAdapter(list)
                    recycle_tire.adapter = mAdapter
                    mAdapter.onItemClickListener = this@TireFitActivity
                    mAdapter.notifyDataSetChanged();
                }else{
                    ll_data_list.visibility = View.GONE
                    view_layout_empty_view.visibility = View.VISIBLE
                }

            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                ll_data_list.visibility = View.GONE
                view_layout_empty_view.visibility = View.VISIBLE
                dismissProgressDialog()
            }

        })
    }

    private fun initRv() {
        // The title decoration draws letter headers above the brand rows.
        recycle_tire.layoutManager = LinearLayoutManager(mContext)
        recycle_tire.addItemDecoration(
            AZTitleDecoration(AZTitleDecoration.TitleAttributes(mContext))
        );
    }

    /**
     * Each brand takes the upper-cased first character of its pinyin name as its sort letter. For
     * example, pinyin "baoma" gives "B", while a name whose pinyin starts with "3" gets "#".
     */
    private fun fillData(
        date: List<BrandBean>
    ): List<AZItemEntity<BrandBean>> {
        val mSortList: MutableList<AZItemEntity<BrandBean>> = ArrayList<AZItemEntity<BrandBean>>()
        for (i in date.indices) {
            val sortModel: AZItemEntity<BrandBean> = AZItemEntity<BrandBean>();
            sortModel.setValue(date[i]);
            //汉字转换成拼音
            val pinyin: String = PinyinUtils.getPingYin(date[i].name);
            val sortString: String = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList
    }


}
