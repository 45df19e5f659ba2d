/*
 * Shows an order confirmation page for the DetailMall items passed in the launching Intent, totals
 * their quantity and num times points, and styles the page by the first item's type (type 1 shows
 * an address section, the others hide it). On start it fills the product list, loads the default
 * address through mService.GetAddress, and wires the message counter, the address picker and the
 * submit button. Submission is handled by SubmitOrderClickListener; the callback classes beside
 * this file report back through this activity, and getLunxunSubmit polls a status call every three
 * seconds until it reports an outcome. parentId and id travel unchanged into the screens opened
 * from here.
 */
package com.zc.sq.shop.ui.order

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ProductListAdapter
import com.zc.sq.shop.bean.AddressBean
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.gift.GiftDetailActivity
import com.zc.sq.shop.ui.mall.limit.LimitKillDetailActivity

import retrofit2.Call

class ConfirmOrderActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener {
    /**
     * Filled from the "goodsList" bundle in initView; every branch reads list[0].type unguarded,
     * so at least one item is required.
     */
    internal var list = arrayListOf<DetailMall>()
    private lateinit var mAdapter: ProductListAdapter
    override fun getLayoutId() = R.layout.activity_confirm_order
    /**
     * Stays null until GetAddress succeeds; a picker result arriving earlier only updates the text
     * views.
     */
    var addressBean: AddressBean? = null
    /**
     * Both default to an empty string when the Intent lacks the extra, and are forwarded to
     * LimitKillDetailActivity and OrderListActivity.
     */
    var parentId = ""
    var id = ""
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter!!.getItem(position) as DetailMall
        // The target screen is chosen by the first item's type, not the tapped item's: 1 opens
        // gift detail, 2 opens limit-kill detail with parentId and id, and any other type does
        // nothing.
        if (list[0].type == 1) {
            startActivity(
                Intent(this, GiftDetailActivity::class.java).putExtra(
                    "goodsName",
                    item.goodsId
                )
            )
        } else if (list[0].type == 2) {
            startActivity(
                Intent(this, LimitKillDetailActivity::class.java).putExtra(
                    "goodsName",
                    item.goodsId
                ).putExtra("parentId", parentId).putExtra("id",id)
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing "goodsList" bundle throws on the next line.
        val bundle = intent.getBundleExtra("goodsList")
        list = bundle.getParcelableArrayList("goodsList")
        parentId = intent.getStringExtra("parentId") ?: ""
        id= intent.getStringExtra("id") ?: ""
        if (parentId == null) {
            parentId = ""
        }
        if (id == null) {
            id = ""
        }
        setToolBarTitle(findViewById(R.id.toolbar_title), "确认订单")
        StatusBarUtil.StatusBarLightMode(this)

        // Type 1 gets a primary-coloured status bar and the default back icon; every other type
        // gets a white bar, a black title and the dark back icon.
        if (list[0].type == 1) {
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
        // initProductData also builds the RecyclerView, so the list is shown before the address
        // request starts.
        initProductData()
        getAddress()
        initlistener()
    }

    private fun initlistener() {
        findViewById<EditText>(R.id.et_liuyan).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    // Shows the current length over 300 on every change.
                    findViewById<TextView>(R.id.tv_text_num).text = "${s.length}/300"
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        findViewById<LinearLayout>(R.id.ll_address).setOnClickListener {
            // Request code 2 must match the check in onActivityResult.
            startActivityForResult(
                Intent(
                    this@ConfirmOrderActivity,
                    AddressActivity::class.java
                ), 2
            )
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(SubmitOrderClickListener(this))


    }
    /**
     * Polls the outcome of a submitted order identified by uuid. A reply of "1" opens
     * OrderListActivity and finishes; "0" waits three seconds on a new thread and asks again; "-1"
     * returns to LimitKillDetailActivity and finishes; any other reply only dismisses the dialog.
     * For example, replies 0, 0, 1 give two waits of 3 s before the order list opens.
     */
    fun getLunxunSubmit(uuid:String){
        mService?.SubmitOrderLimitLunXun(
            uuid
        )?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String?>?, data: String?) {
                dismissProgressDialog()
                if (isFinishing) return   // the user has left: no more polling, no screens opened
                if (data == "1") {
                    showToast("提交成功")
                    startActivity(Intent(mContext, OrderListActivity::class.java).putExtra("goodsName",
                        list[0].goodsId).putExtra("parentId",parentId).putExtra("id",id))
                    finish()
                } else if (data == "0") {
                    // Re-shown so the wait is visible between polls; the next reply dismisses it
                    // first.
                    showProgressDialog("等待中...")
                    // poll again after a delay
                    Thread(Runnable {
                        Thread.sleep(3000L)
                        getLunxunSubmit(uuid)
                    }).start()

                } else if (data == "-1") {
                    startActivity(
                        Intent(
                            this@ConfirmOrderActivity,
                            LimitKillDetailActivity::class.java
                        ).putExtra(
                            "goodsName",
                            list[0].goodsId
                        ).putExtra("parentId", parentId).putExtra("id", id)
                    )
                    finish()
                }
            }

            override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                // An error ends polling, since nothing schedules another call.
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }

        })
    }

    private fun initProductData() {
        var nums = 0
        var countMoney = 0f
        // For example, items (num 2, points 10) and (num 1, points 5) give nums 3 and countMoney
        // 25.0, shown as "25.0" for type 1 and "￥25.0" for types 2 and 3.
        for (detailMall in list) {
            var money = detailMall.num * detailMall.points.toFloat()
            countMoney += money
            nums += detailMall.num
        }
        findViewById<TextView>(R.id.tv_goods_num).text = "合计数量：$nums"

        //gift
        if (list[0].type == 1) {
            findViewById<TextView>(R.id.tv_boottom_label).text = "合计积分："
            findViewById<LinearLayout>(R.id.ll_compoun).visibility = View.GONE
            findViewById<TextView>(R.id.tv_price).text = "$countMoney"
        } else if (list[0].type == 2) {
            findViewById<TextView>(R.id.tv_boottom_label).text = "返利金额合计："
            findViewById<LinearLayout>(R.id.ll_compoun).visibility = View.GONE
            findViewById<TextView>(R.id.tv_price).text = "￥${countMoney}"
        } else if (list[0].type == 3) {
            findViewById<TextView>(R.id.tv_boottom_label).text = "金额合计："
            findViewById<LinearLayout>(R.id.ll_compoun).visibility = View.GONE
            findViewById<TextView>(R.id.tv_price).text = "￥${countMoney}"
        }
        initRv()

    }

    private fun initRv() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycleview)
        recyclerView.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = ProductListAdapter(R.layout.item_product_list)
        // The activity itself receives item taps through onItemClick.
        mAdapter.onItemClickListener = this
        recyclerView.adapter = mAdapter
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false
        // The adapter is given the same list the totals were computed from.
        mAdapter.setNewData(list)
    }

    private fun getAddress() {
        // The dialog is dismissed in both callbacks, whatever the outcome.
        showProgressDialog("加载中...")
        mService!!.GetAddress()!!.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String?>?, data: String?) {
                dismissProgressDialog()
                // The parsed bean is kept so a later picker result can overwrite its fields.
                val addrBean = JsonUtils.parse(data, AddressBean::class.java)
                addressBean = addrBean
                findViewById<TextView>(R.id.tv_name).text = addrBean.linkPersonnelName
                findViewById<TextView>(R.id.tv_phone).text = addrBean.mobileTel1
                findViewById<TextView>(R.id.tv_address).text =
                    "${addrBean.provinceName}${addrBean.cityName}${addrBean.countyName}${addrBean.address}"

            }

            override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 2 answered with result code 2 is applied; any other result leaves the
        // address unchanged.
        if (requestCode == 2 && resultCode == 2) {
            val provinceName = data?.getStringExtra("provinceName")
            val cityName = data?.getStringExtra("cityName")
            val countyName = data?.getStringExtra("countyName")
            val address = data?.getStringExtra("address")
            val linkPersonnelName = data?.getStringExtra("linkPersonnelName")
            val mobileTel = data?.getStringExtra("mobileTel")
            // toString turns a missing extra into the text "null" in the bean, and the string
            // template below shows it the same way, while the name and phone views receive null
            // directly.
            addressBean?.provinceName = provinceName.toString()
            addressBean?.cityName = cityName.toString()
            addressBean?.countyName = countyName.toString()
            addressBean?.address = address.toString()
            addressBean?.linkPersonnelName = linkPersonnelName.toString()
            addressBean?.mobileTel1 = mobileTel.toString()
            findViewById<TextView>(R.id.tv_name).text = linkPersonnelName
            findViewById<TextView>(R.id.tv_phone).text = mobileTel
            findViewById<TextView>(R.id.tv_address).text =
                "$provinceName$cityName$countyName$address"
        }

    }


}
