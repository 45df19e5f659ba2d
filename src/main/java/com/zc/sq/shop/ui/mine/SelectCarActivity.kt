/*
 * Shows the vehicle models under one brand tag as an expandable grouped list and opens a product
 * search for the model the user taps. initView sets up the toolbar and the RecyclerView, then
 * initData reads the launch extras and asks for the group list. comType decides which pair of
 * endpoints is used: passenger-car groups are keyed by build year, and truck groups by truck type
 * plus drive form. Every success fills mDataList in place and notifies the adapter. Expanding a
 * group fires a second request that fills that group's carTypeList. Tapping a child starts
 * SearchProuctActivity with that child's id.
 */
package com.zc.sq.shop.ui.mine

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.GlideUtil
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ExpandableCarTypeAdapter
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.CarTypeBean
import com.zc.sq.shop.bean.CarTypeParams
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.search.SearchProuctActivity

import retrofit2.Call

/**
 * 选择车辆信息Activity
 */
class SelectCarActivity : BaseActivity() {
    /**
     * Group rows for the adapter. The callbacks refill it with clear and add and then call
     * notifyDataSetChanged, instead of assigning a new list.
     */
    private var mDataList: ArrayList<CarTypeParams> = ArrayList()
    private lateinit var expandableCarTypeAdapter: ExpandableCarTypeAdapter
    private var brandId: String = ""//车辆品牌ID
    private var branName: String = ""//车辆品牌名称
    private var carLogo = ""
    /**
     * Only "1" selects the passenger-car endpoints; any other value, including an empty string,
     * takes the truck branch.
     */
    private var comType=""//1是乘用车  2 是 卡车
    /**
     * carTagId and carTypeName are sent with every request this screen makes, for both the group
     * list and the child lists.
     */
    private var carTagId = ""//车辆标签ID
    private var carTypeName = ""

    override fun initView(savedInstanceState: Bundle?) {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        val toolbarTitle: AppCompatTextView = findViewById(R.id.toolbar_title);
        setToolBarTitle(toolbarTitle, "选择车辆信息")

        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        // initRv must run before initData so the lateinit adapter is assigned before any network
        // callback calls notifyDataSetChanged on it; otherwise that access would throw.
        initRv()
        initData()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv_select_car).layoutManager =
            LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // Each row gets a 1dp divider in bg_color.
        findViewById<RecyclerView>(R.id.rv_select_car).addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(mContext, R.color.bg_color),
                DensityUtils.dp2px(mContext, 1f)
            )
        )
        expandableCarTypeAdapter = ExpandableCarTypeAdapter(this, mDataList)
        findViewById<RecyclerView>(R.id.rv_select_car).adapter = expandableCarTypeAdapter
    }

    private fun initData() {
        showProgressDialog("加载中...")
        // Every one of these six extras must be present in the launching Intent, because !! throws
        // a NullPointerException on a missing one. brandId and branName are read here but not used
        // again in this class.
        brandId = intent.getStringExtra("brandId")!!
        branName = intent.getStringExtra("brandName")!!
        carLogo = intent.getStringExtra("carLogo")!!
        comType = intent.getStringExtra("comType")!!
        carTagId = intent.getStringExtra("carTagId")!!
        carTypeName = intent.getStringExtra("carTypeName")!!
        GlideUtil.loadImageView(
            App.getContext(),
            carLogo,
            findViewById(R.id.iv_car_logo),
            R.drawable.icon_error_imag
        )
        //设置汽车品牌名称
        findViewById<TextView>(R.id.tv_car_brand_name).text = carTypeName
        // "1" takes this passenger-car branch; every other value falls to the truck branch below.
        if (comType == "1") {//乘用车
            mService!!.GetBusTypePcr(carTagId, carTypeName)
                .enqueue(object : HICallback() {
                    override fun onSuccess(call: Call<String>?, data: String?) {
                        dismissProgressDialog()
                        // Each parsed item becomes a fresh group that keeps only madeYear and a
                        // fixed comType of "1". Its child list stays empty until the group is
                        // expanded, so a reply with three years gives three empty headers.
                        val beanList = JsonUtils.parseList(data, CarTypeParams::class.java)
                        mDataList.clear()
                        beanList.forEach {
                            val carTypeParms = CarTypeParams()
                            carTypeParms.comType = "1"
                            carTypeParms.madeYear = it.madeYear
                            mDataList.add(carTypeParms)
                        }
                        expandableCarTypeAdapter.notifyDataSetChanged()
                        // Click listeners are attached only after a successful load, and they
                        // capture this comType for choosing the child request.
                        initExpandListener(comType)
                    }

                    // On failure the dialog is closed and the list keeps what it had, which is
                    // nothing on the first load.
                    override fun onError(call: Call<String>?, code: Int, msg: String?) {
                        dismissProgressDialog()
                    }
                })
        } else {//卡车
            mService!!.GetBusTypeTbr(carTagId, carTypeName)
                .enqueue(object : HICallback() {
                    override fun onSuccess(call: Call<String>?, data: String?) {
                        dismissProgressDialog()
                        val carTypeList = JsonUtils.parseList(data, CarTypeParams::class.java)
                        mDataList.clear()
                        // Truck groups keep the pair of truck type and drive form, because the
                        // child request needs both values.
                        carTypeList.forEach {
                            val carTypeParms = CarTypeParams()
                            carTypeParms.comType = "2"
                            carTypeParms.kacheLeixing = it.kacheLeixing
                            carTypeParms.kacheQuDongXingShi = it.kacheQuDongXingShi
                            mDataList.add(carTypeParms)
                        }
                        expandableCarTypeAdapter.notifyDataSetChanged()
                        initExpandListener(comType)
                    }

                    override fun onError(call: Call<String>?, code: Int, msg: String?) {
                        dismissProgressDialog()
                    }
                })
        }
    }

    private fun initExpandListener(comType: String) {
        expandableCarTypeAdapter.setOnHeaderClickListener(object :
            GroupedRecyclerViewAdapter.OnHeaderClickListener {
            override fun onHeaderClick(adapter: GroupedRecyclerViewAdapter?, holder: BaseViewHolder?, groupPosition: Int) {
                val expandableAdapter: ExpandableCarTypeAdapter =adapter as ExpandableCarTypeAdapter
                // A header tap toggles the group. Only expanding sends a request, so every expand
                // fetches that group's models again, and collapsing keeps the children that were
                // loaded.
                if (expandableAdapter.isExpand(groupPosition)) {
                    expandableAdapter.collapseGroup(groupPosition)
                } else {
                    expandableAdapter.expandGroup(groupPosition)
                    //展开时加载该分组下的车型列表
                    if (comType == "1") {
                        reuqestGroupListPcr(mDataList.get(groupPosition).madeYear, groupPosition)
                    } else {
                        reuqestGroupListTbr(
                            mDataList.get(groupPosition).kacheLeixing,
                            mDataList.get(groupPosition).kacheQuDongXingShi,
                            groupPosition
                        )
                    }
                }
            }
        })
        expandableCarTypeAdapter.setOnChildClickListener(
            object : GroupedRecyclerViewAdapter.OnChildClickListener {
                override fun onChildClick(
                    adapter: GroupedRecyclerViewAdapter?,
                    holder: BaseViewHolder?,
                    groupPosition: Int,
                    childPosition: Int
                ) {
                    // The tapped child's id goes out as carTypeId. goodsClassId is sent as an
                    // empty string so the search is limited by vehicle model alone.
                    startActivity(
                        Intent(
                            this@SelectCarActivity,
                            SearchProuctActivity::class.java
                        )
                            .putExtra(
                                "carTypeId",
                                mDataList.get(groupPosition).carTypeList.get(childPosition)
                                    .id
                            )
                            .putExtra("goodsClassId", "")
                    )
                }
            })
    }


    private fun reuqestGroupListPcr(madeYear: String?, groupPosition: Int) {
        // A null or empty year is replaced by the literal "无" before it is sent. The parameter is
        // shadowed, so the request always receives a non-empty value.
        val madeYear = if (madeYear.isNullOrEmpty()) "无" else madeYear
        mService!!.GetBusTypeListPcr(carTagId, carTypeName, madeYear)
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    val beanList = JsonUtils.parseList(data, CarTypeBean::class.java)
                    dismissProgressDialog()
                    // A null or empty reply leaves the group's existing children untouched. Only a
                    // non-empty reply replaces them, by clearing the list and then adding each
                    // model.
                    if (beanList != null && beanList.size != 0) {
                        mDataList.get(groupPosition).carTypeList.clear()
                        beanList.forEach {
                            mDataList.get(groupPosition).carTypeList.add(it)
                        }
                        expandableCarTypeAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                }
            })
    }

    /**
     * This is the truck counterpart of reuqestGroupListPcr. It keys the child request on both
     * truck fields instead of the year and sends them without substituting any value.
     */
    private fun reuqestGroupListTbr(kacheLeixing: String, kacheQuDongXingShi: String, groupPosition: Int) {
        mService!!.GetBusTypeListTbr(carTagId,carTypeName,kacheLeixing,kacheQuDongXingShi)
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    val beanList = JsonUtils.parseList(data, CarTypeBean::class.java)
                    dismissProgressDialog()
                    // As with the passenger branch, an empty or null reply keeps the previous
                    // children, so an expanded group can stay blank.
                    if (beanList != null && beanList.size != 0) {
                        mDataList.get(groupPosition).carTypeList.clear()
                        beanList.forEach {
                            mDataList.get(groupPosition).carTypeList.add(it)
                        }
                        expandableCarTypeAdapter.notifyDataSetChanged()
                    }
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                }
            })
    }


    /**
     * Supplies the layout that holds the toolbar, logo, brand label and rv_select_car used above.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_select_cart
    }
}
