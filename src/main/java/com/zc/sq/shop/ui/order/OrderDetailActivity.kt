/*
 * Loads one order by id and shows it, and lets the user cancel the order, confirm receipt or
 * change its delivery address. initView reads "orderId" and "orderType" from the launching intent
 * and styles the toolbar and address block. It then calls initProductData, whose success path goes
 * to initPageData; that method parses the reply into mOrdetailBean and fills the labels, freight
 * rows, bottom action bar and product list, which initRv binds to a ProductListAdapter.
 * CancelOrder, toOperaterder and updateOrderAddress read mOrdetailBean or OrderId, so they rely on
 * that first load. Cancel and confirm close the activity when they succeed.
 */
package com.zc.sq.shop.ui.order

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DialogHelper
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ProductListAdapter
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.bean.OrderDetailBean
import com.zc.sq.shop.bean.ShopOrderDetail
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.web.WebCommonActivity

import retrofit2.Call

/**
 * Implements the adapter's item click listener so that initRv can register the activity itself on
 * ProductListAdapter.
 */
class OrderDetailActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Set once in initView from the "orderId" extra and sent as the order key by the detail,
     * cancel, confirm and address-update requests.
     */
    private var OrderId = ""
    private var mAdapter: ProductListAdapter? = null
    /**
     * initPageData only appends to this list, one DetailMall per order line, and initRv hands the
     * filled list to the adapter.
     */
    private val list = ArrayList<DetailMall>()
    /**
     * Stays null until the detail reply is parsed, and CancelOrder returns early while it is null.
     */
    private var mOrdetailBean: OrderDetailBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The intent's "orderType" only picks the styling here. Because Kotlin's nullable equals
        // treats a missing extra as unequal to "1", a missing extra takes the white-toolbar branch
        // with the address block hidden.
        OrderId = intent.getStringExtra("orderId")
        val orderType = intent.getStringExtra("orderType")
        val titleTv = findViewById<AppCompatTextView>(R.id.toolbar_title)
        setToolBarTitle(titleTv, "订单详情")
        StatusBarUtil.StatusBarLightMode(this)
        if (orderType.equals("1")) {
            findViewById<LinearLayout>(R.id.ll_address).visibility = View.VISIBLE
            initActionBar(findViewById(R.id.toolbar), R.drawable.icon_back)
            StatusBarUtil.setStatusBarColor(this, R.color.colorPrimary)
        } else {
            findViewById<LinearLayout>(R.id.ll_address).visibility = View.GONE
            initActionBar(findViewById(R.id.toolbar), R.drawable.icon_black_back)
            findViewById<AppCompatTextView>(R.id.toolbar_title).setTextColor(resources.getColor(R.color.black))
            findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.white))
            StatusBarUtil.setStatusBarColor(this, R.color.white)
        }
        // The request is sent only after the views are styled, so initPageData can fill them when
        // the reply arrives.
        initProductData()
    }


    private fun initProductData() {
        // initPageData dismisses this dialog on success and onError dismisses it on failure.
        showProgressDialog("加载中...")
        val call = mService!!.OrderDetail(OrderId)!!
        call.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                initPageData(data)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }

        })
    }

    private fun initPageData(data: String?) {
        dismissProgressDialog()
        // All later reads go through !!, so the parse must give a non-null bean for the page to be
        // filled.
        mOrdetailBean = JsonUtils.parse(data, OrderDetailBean::class.java)
        findViewById<TextView>(R.id.tv_name).text = mOrdetailBean!!.linkPersonnelName
        findViewById<TextView>(R.id.tv_phone).text = mOrdetailBean!!.mobileTel1
        // The four parts are joined with no separator, so "A" + "B" + "C" + "12 Road" is shown as
        // "ABC12 Road".
        findViewById<TextView>(R.id.tv_address).text =
            mOrdetailBean!!.provinceName + mOrdetailBean!!.cityName + mOrdetailBean!!.countyName + mOrdetailBean!!.address
        // An empty or null remark is shown as "无".
        if (TextUtils.isEmpty(mOrdetailBean!!.remark)) {
            findViewById<TextView>(R.id.tv_content_liuyan).text = "无"
        } else {
            findViewById<TextView>(R.id.tv_content_liuyan).text = mOrdetailBean!!.remark

        }
        findViewById<TextView>(R.id.tv_order_num).text = mOrdetailBean!!.number
        findViewById<TextView>(R.id.tv_time_order).text = mOrdetailBean!!.dates
        // The server's orderType chooses the total: 1 shows points, and 2 or 3 shows money, with
        // sumBalanceMoney taking priority over sumMoney. For example, orderType 2 with an empty
        // sumBalanceMoney and a sumMoney of "30" shows "总金额" and "￥30". Any other value leaves the
        // label and price as the layout set them.
        if (mOrdetailBean!!.orderType == 1) {
            findViewById<TextView>(R.id.tv_label_type).text = "积分"
            findViewById<TextView>(R.id.tv_price).text = mOrdetailBean!!.sumTotalPoints
        } else if (mOrdetailBean!!.orderType == 2 || mOrdetailBean!!.orderType == 3) {
            if (mOrdetailBean!!.sumBalanceMoney.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_label_type).text = "总金额"
                findViewById<TextView>(R.id.tv_price).text = "￥" + mOrdetailBean!!.sumMoney
            } else {
                findViewById<TextView>(R.id.tv_label_type).text = "返利金额"
                findViewById<TextView>(R.id.tv_price).text = "￥" + mOrdetailBean!!.sumBalanceMoney
            }

        }
        // The whole freight block is hidden only when all four freight fields are empty. Otherwise
        // each non-empty field shows its own row, and rows for empty fields keep the visibility
        // the layout gave them.
        if (TextUtils.isEmpty(mOrdetailBean!!.sendTime)
            && TextUtils.isEmpty(mOrdetailBean!!.freightCom)
            && TextUtils.isEmpty(mOrdetailBean!!.freightComNumber)
            && TextUtils.isEmpty(mOrdetailBean!!.freightComRemark)
        ) {
            findViewById<LinearLayout>(R.id.ll_freight).visibility = View.GONE
        } else {
            if (!TextUtils.isEmpty(mOrdetailBean!!.sendTime)) {
                findViewById<LinearLayout>(R.id.ll_sendTime).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_sendTime).text = mOrdetailBean!!.sendTime
            }
            if (!TextUtils.isEmpty(mOrdetailBean!!.freightCom)) {
                findViewById<LinearLayout>(R.id.ll_freightCom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_freightCom).text = mOrdetailBean!!.freightCom
            }
            if (!TextUtils.isEmpty(mOrdetailBean!!.freightComNumber)) {
                findViewById<LinearLayout>(R.id.ll_freightComNumber).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_freightComNumber).text =
                    mOrdetailBean!!.freightComNumber
                // Tapping the tracking-number row opens WebCommonActivity with the title "物流详情"
                // and the tracking number as extras.
                findViewById<LinearLayout>(R.id.ll_freightComNumber).setOnClickListener {
                    startActivity(
                        Intent(
                            this@OrderDetailActivity,
                            WebCommonActivity::class.java
                        )
                            .putExtra("title", "物流详情")
                            .putExtra("freightComNumber", mOrdetailBean!!.freightComNumber)

                    )
                }
            }
            if (!TextUtils.isEmpty(mOrdetailBean!!.freightComRemark)) {
                findViewById<LinearLayout>(R.id.ll_freightComRemark).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_freightComRemark).text =
                    mOrdetailBean!!.freightComRemark
            }
        }

        // For orderState "1", the bar offers "取消订单" and the address block becomes tappable. The
        // tap opens AddressActivity with request code 2, and onActivityResult matches that code.
        // For state "2" the bar offers "确认收货", and any other state hides the bar.
        if (mOrdetailBean!!.orderState == "1") {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<View>(R.id.view_bottom).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_arrow).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_btn_cancel_order).text = "取消订单"
            findViewById<LinearLayout>(R.id.ll_address).setOnClickListener {
                startActivityForResult(
                    Intent(this@OrderDetailActivity, AddressActivity::class.java),
                    2
                )
            }
        } else if (mOrdetailBean!!.orderState == "2") {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            findViewById<View>(R.id.view_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_btn_cancel_order).text = "确认收货"
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<View>(R.id.view_bottom).visibility = View.GONE
        }

        // The same listener serves both states, and CancelOrder decides which action applies by
        // reading orderState at tap time.
        findViewById<TextView>(R.id.tv_btn_cancel_order).setOnClickListener {
            CancelOrder()
        }
        // A null line list ends the method here, so neither the quantity total nor the product
        // list is set up.
        val shopOrderDetails: List<ShopOrderDetail> = mOrdetailBean?.shopOrderDetails ?: return
        var total = 0
        if (shopOrderDetails.size > 0) {
            for (shopOrderDetail in shopOrderDetails) {
                // Quantities are summed over all lines; lines with num 2 and 3 give "合计数量：5".
                total += shopOrderDetail.num.toInt()
                // Points orders pass the line's points as the price and leave out the orderType
                // and priceType arguments.
                if (mOrdetailBean!!.orderType == 1) {
                    list.add(
                        DetailMall(
                            shopOrderDetail.detailId,
                            shopOrderDetail.goodsName,
                            shopOrderDetail.imgsrc,
                            shopOrderDetail.points,
                            "",
                            "",
                            shopOrderDetail.num.toInt()

                        )
                    )

                } else {
                    // Other orders prefer balanceMoney (priceType 1) and fall back to price
                    // (priceType 2). When both are empty, the price stays "" and priceType stays
                    // 1.
                    var priceType = 1 // 返利商品1, 普通商品2
                    var priceTemp = ""
                    if (shopOrderDetail.balanceMoney.isNotEmpty()) {
                        priceTemp = shopOrderDetail.balanceMoney
                    } else if (shopOrderDetail.price.isNotEmpty()) {
                        priceTemp = shopOrderDetail.price
                        priceType = 2
                    }
                    list.add(
                        DetailMall(
                            shopOrderDetail.detailId,
                            shopOrderDetail.goodsName,
                            shopOrderDetail.imgsrc,
                            priceTemp,
                            "",
                            "",
                            shopOrderDetail.num.toInt(),
                            mOrdetailBean!!.orderType,
                            priceType
                        )
                    )
                }
            }
        }
        // The total is still shown when the list is empty, because the size check only skips the
        // loop and leaves total at 0.
        findViewById<TextView>(R.id.tv_goods_num).text = "合计数量：$total"
        initRv()
    }

    /**
     * Asks for confirmation first, then calls toOperaterder with 1 for state "1" or 2 for state
     * "2". Any other state, or a missing bean, does nothing.
     */
    private fun CancelOrder() {
        if (mOrdetailBean == null) {
            return
        }
        if (mOrdetailBean!!.orderState == "1") {
            DialogHelper.getConfirmDialog(this, "确定取消订单吗？", true) { _, _ ->
                showProgressDialog("取消中...")
                // The progress dialog opens only after the user confirms, and toOperaterder's
                // callbacks dismiss it.
                toOperaterder(1)
            }.show()

        } else if (mOrdetailBean!!.orderState == "2") {
            DialogHelper.getConfirmDialog(this, "确认收货吗？", true) { _, _ ->
                showProgressDialog("确认中...")
                toOperaterder(2)
            }.show()
        }


    }
    /**
     * @param state 1取消订单 2确认收货
     */

    fun toOperaterder(state: Int) {
        // State 1 sends CancleOrder and any other value sends ConfirmOrder. On success the
        // activity finishes instead of reloading the order.
        if (state == 1) {
            val call = mService!!.CancleOrder(OrderId)!!
            call.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    showToast("取消订单成功")
                    // Finishing hands control back to the screen that opened this one.
                    this@OrderDetailActivity.finish()

                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    msg?.let { showToast(it) }
                }
            })
        } else {
            val call = mService!!.ConfirmOrder(OrderId)!!
            call.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    showToast("确认收货成功")
                    this@OrderDetailActivity.finish()

                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    msg?.let { showToast(it) }
                }
            })
        }
    }


    private fun initRv() {
        // A vertical, non-reversed list of order lines.
        findViewById<RecyclerView>(R.id.recycleview).layoutManager =
            LinearLayoutManager(
                mContext,
                LinearLayoutManager.VERTICAL,
                false
            )
        mAdapter = ProductListAdapter(R.layout.item_product_list)
        mAdapter!!.onItemClickListener = this
        findViewById<RecyclerView>(R.id.recycleview).adapter =
            mAdapter
        findViewById<RecyclerView>(R.id.recycleview).isNestedScrollingEnabled =
            false
        findViewById<RecyclerView>(R.id.recycleview).setHasFixedSize(
            true
        )
        findViewById<RecyclerView>(R.id.recycleview).isFocusable = false
        // The list is passed in only here, after initPageData has finished appending to it.
        mAdapter!!.setNewData(list)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2 on request code 2 counts as a chosen address; every other result is
        // ignored. The shown name, phone and address change at once, whatever the outcome of the
        // later request.
        if (requestCode == 2 && resultCode == 2) {
            val province = data?.getStringExtra("provinceName")
            val city = data?.getStringExtra("cityName")
            val county = data?.getStringExtra("countyName")
            val address = data?.getStringExtra("address")
            val person = data?.getStringExtra("linkPersonnelName")
            val phone = data?.getStringExtra("mobileTel")
            findViewById<TextView>(R.id.tv_name).text = person
            findViewById<TextView>(R.id.tv_phone).text = phone
            findViewById<TextView>(R.id.tv_address).text = "$province$city$county$address"
            // Kotlin's toString on a null String? gives the text "null", so a missing extra is
            // sent in that form.
            updateOrderAddress(
                province.toString(),
                city.toString(),
                county.toString(),
                address.toString(),
                person.toString(),
                phone.toString()
            )
        }
    }

    //    更改地址
    private fun updateOrderAddress(
        provinceName: String,
        cityName: String,
        countyName: String,
        address: String,
        linkPersonnelName: String,
        mobileTel: String
    ) {
        // Success only shows a toast. mOrdetailBean keeps its old address fields, and the screen
        // is not reloaded.
        showProgressDialog("加载中...")
        val call = mService!!.updateOrderAddress(
            OrderId,
            provinceName,
            cityName,
            countyName,
            address,
            linkPersonnelName,
            mobileTel
        )!!
        call.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                ToastUtils.showShort("保存成功")
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

}
