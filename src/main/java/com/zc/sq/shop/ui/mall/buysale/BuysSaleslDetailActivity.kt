/*
 * Shows a limited-sale goods detail screen with three tabs: details, a vehicle-spec list and a
 * third tab that loads nothing. initView reads three ids from the intent and fetches the detail. A
 * successful fetch fills the banner, price, spec fields, tag labels and an HTML introduction, and
 * stores the remaining purchase allowance in lsdAlreadyNum. The quantity text in tv_goods_num is
 * shared state: onClick edits it, and both add-to-cart and toConfirmOrder read it. toConfirmOrder
 * checks that quantity against lsdAlreadyNum and then sends one DetailMall to the order screen.
 * When the introduction page finishes loading, injected JavaScript sends image taps to a bridge
 * object, which opens the gallery.
 */
package com.zc.sq.shop.ui.mall.buysale

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.DialogHelper
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration

import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.tabs.TabLayout
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.youth.banner.listener.OnBannerListener
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.CarTypeAdapter
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.bean.ExtentBaseBean
import com.zc.sq.shop.bean.LimitGoodsDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.gallery.GalleryActivity
import com.zc.sq.shop.ui.main.MainActivity
import com.zc.sq.shop.ui.order.ConfirmOrderActivity
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.view.IWebView

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_buy_sales_detail.*

import retrofit2.Call

/**
 * Acts as the click listener for its own quantity controls and as the tab listener for
 * title_tabLayout.
 */
class BuysSaleslDetailActivity : BaseActivity(), View.OnClickListener ,TabLayout.OnTabSelectedListener {

    /**
     * Created in initRv the first time spec data arrives; initRv treats a null rv_car_type.adapter
     * as the sign that it does not exist yet.
     */
    private lateinit var mAdapter: CarTypeAdapter
    /**
     * Holds the last parsed detail response; it is null until requestDetail succeeds and is
     * replaced on every later success.
     */
    private var limitGoodsBean: LimitGoodsDetailBean? = null
    override fun getLayoutId(): Int = R.layout.activity_buy_sales_detail

    /**
     * Filled from the launching intent in initView and sent unchanged with the detail request;
     * goodsId is read from the extra keyed "goodsName", and parentId and id are forwarded to the
     * order screen.
     */
    var parentId: String = ""
    var goodsId: String = ""
    var id: String = ""
    /**
     * Remaining purchase allowance as text, taken from the detail response; toConfirmOrder treats
     * an empty value as "0".
     */
    var lsdAlreadyNum: String = ""

    /**
     * Each tab first shows the progress dialog, and each branch ends in a call whose callbacks
     * dismiss it. Tab 1 only hides the bottom buy bar here; the spec response decides which pane
     * to show.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        showProgressDialog("加载中...")
        when (tab?.position) {
            0 -> {
                sclloview.visibility = View.VISIBLE
                rv_car_type.visibility = View.GONE
                view_empty.visibility = View.GONE
                ll_bottom_buy_sq.visibility = View.VISIBLE
                requestDetail()
            }
            1 -> {
                ll_bottom_buy_sq.visibility = View.GONE
                requesCarType()
            }
            2 -> {
                sclloview.visibility = View.GONE
                rv_car_type.visibility = View.GONE
                view_empty.visibility = View.GONE
                requestShouhou()
            }
        }
    }

    /**
     * Dismisses the dialog opened by onTabSelected and loads nothing, so tab 2 leaves all three
     * content panes hidden.
     */
    private fun requestShouhou() {
        dismissProgressDialog()

    }

    /**
     * The ids are read first because requestDetail sends them. initTitle selects tab 0 before it
     * registers the listener, so that selection fires no onTabSelected and the detail is requested
     * only once, from here.
     */
    override fun initView(savedInstanceState: Bundle?) {
        goodsId = intent.getStringExtra("goodsName")
        id = intent.getStringExtra("id")
        parentId = intent.getStringExtra("parentId")
        tv_add_num.setOnClickListener(this)
        tv_sub_num.setOnClickListener(this)
        tv_goods_num.setOnClickListener(this)
        initTitle()
        sclloview.visibility = View.VISIBLE
        rv_car_type.visibility = View.GONE
        view_empty.visibility = View.GONE
        requestDetail()
        initListener()
    }


    /**
     * Request code 10 is the one used to open the cart page from ll_shopcart; on return the detail
     * is reloaded, and that reload also refreshes the cart badge.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            requestDetail()
        }
    }

    /**
     * One-finger touches let the outer scroll view take the gesture again, while multi-finger
     * touches keep the gesture inside the web view.
     */
    private fun initListener() {
        webview_introduce.setITouch(object : IWebView.ITouch {
            override fun onTouchPointerSingle() {
                sclloview.requestDisallowInterceptTouchEvent(false)
            }

            override fun onTouchPointerMult() {
                webview_introduce.requestDisallowInterceptTouchEvent(true)
            }

        })
        iv_back.setOnClickListener {
            finish()
        }

        tv_btn_buy.setOnClickListener {
            toConfirmOrder()
        }
        ll_shopcart.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("mainRadio", 3)
            intent.putExtra("from","BuysSaleslDetailActivity")
            startActivityForResult(intent,10)
            // Sets result 2 for whoever launched this screen; AddCart sets the same code after a
            // successful add.
            setResult(2)
        }
        tvbtn_add_cart.setOnClickListener {
            AddCart()
        }
    }

    /**
     * Sends the item id and the quantity text as displayed; on success it refreshes the badge
     * count and sets result 2.
     */
    private fun AddCart() {
        mService?.AddShopCart(id, tv_goods_num.text.toString())?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                showToast("添加成功！")
                getShopCartNum()
                setResult(2)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }

        })
    }

    /**
     * The checks run in this order: parse the quantity, treat an empty allowance as "0", block
     * when the allowance is zero, and block when the quantity exceeds it. For example, with
     * lsdAlreadyNum "3", a quantity of 5 shows a toast naming 3 and returns, while a quantity of 2
     * continues.
     */
    internal fun toConfirmOrder() {
        var no = tv_goods_num.text.toString().trim().toInt()
        if(TextUtils.isEmpty(lsdAlreadyNum)){
            lsdAlreadyNum = "0"
        }
        val lsdno = lsdAlreadyNum.toInt()
        if(lsdno == 0){
            showToast("超过本轮抢购数量，不能再买啦，等待下次吧！")
            return
        }
        if(no>lsdno){
            showToast("当前可抢购数量不能超过："+lsdno)
            return
        }
        var detailGoodsList = ArrayList<DetailMall>()
        detailGoodsList.clear()
        val gInfo = limitGoodsBean?.goodsInfo
        val goodsName:String
        var goodsPic = ""
        var goodsPrice = ""
        val unitName:String
        val id: String
        var payType = 1
        // When balanceMoney is null or empty, the plain price is sent with payType 2; otherwise
        // balanceMoney is sent with payType 1. The picture is the first image, or empty when there
        // are no images.
        if (gInfo != null) {
            if (gInfo.balanceMoney.isNullOrEmpty()){
                goodsPrice = gInfo.price
                payType = 2
            }else {
                goodsPrice = gInfo.balanceMoney
            }
            if (gInfo.imgs != null && gInfo.imgs.size != 0) {
                goodsPic = gInfo.imgs[0].imgSrc
            }
        }
        goodsName = gInfo!!.goodsName
        unitName = gInfo.unitName
        // This local id comes from goodsInfo and shadows the activity field, which is why the
        // intent below uses this.id to send the activity's own id.
        id = gInfo.id
        // goodsId comes from the intent, and the quantity is parsed again from the view rather
        // than reusing no.
        detailGoodsList.add(DetailMall(goodsId, goodsName, goodsPic, goodsPrice, unitName, id, tv_goods_num.text.toString().trim().toInt(),3,payType))
        val intent = Intent(this, ConfirmOrderActivity::class.java)
        val bundleg = Bundle()
        intent.putExtra("parentId", parentId)
        intent.putExtra("id", this.id)
        // The list travels inside a nested Bundle under key goodsList, so the receiver must first
        // read that bundle extra and then take the parcelable list out of it.
        bundleg.putParcelableArrayList("goodsList", detailGoodsList)
        intent.putExtra("goodsList", bundleg)
        startActivity(intent)
    }


    /**
     * The first call sets up the layout manager, a 5dp divider and the adapter; later calls only
     * swap the data, so the divider is added once.
     */
    private fun initRv(parseList: List<ExtentBaseBean>) {
        if (rv_car_type.adapter != null) {
            mAdapter.setNewData(parseList)
        } else {
            rv_car_type.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            rv_car_type.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext, R.color.bg_color), DensityUtils.dp2px(mContext, 5f)))
            mAdapter = CarTypeAdapter(R.layout.item_listview_cartype)
            mAdapter.bindToRecyclerView(rv_car_type)
            mAdapter.setNewData(parseList)
        }
    }

    /**
     * The badge is hidden for a null, empty or "0" response; any other text, for example "12", is
     * shown as it is.
     */
    fun getShopCartNum() {
        mService?.GetShopCartNum()?.enqueue(object : HICallback() {
            override
            fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                if (!data.isNullOrEmpty() && data != "0") {
                    tv_cart_num.visibility = View.VISIBLE
                    tv_cart_num.text = data
                } else {
                    tv_cart_num.visibility = View.GONE
                }
            }

            override
            fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**抢购商品详情 */
    private fun requestDetail() {
        // Both callbacks end by refreshing the cart badge, so it updates even when the detail
        // fails. The bean is stored before initDetailData runs, so toConfirmOrder later reads the
        // same data the screen shows.
        mService!!
                .GetLimitGoodsDetail(id,goodsId,parentId)!!
                .enqueue(object : HICallback() {
            override
            fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                limitGoodsBean = JsonUtils.parse(data, LimitGoodsDetailBean::class.java)
                initDetailData(limitGoodsBean)
                getShopCartNum()
            }

            override
            fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
                getShopCartNum()
            }
        })

    }

    /**查询车辆规格 */
    private fun requesCarType() {
        // Both outcomes hide the detail scroll view, which completes the switch to tab 1; an empty
        // list shows view_empty, and anything else shows the list.
        mService!!
                .CarType(goodsId)!!
                .enqueue(object : HICallback() {
            override
            fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                val list = JsonUtils.parseList(data,ExtentBaseBean::class.java)
                if (list.size == 0) {
                    sclloview.visibility = View.GONE
                    view_empty.visibility = View.VISIBLE
                    rv_car_type.visibility = View.GONE
                } else {
                    sclloview.visibility = View.GONE
                    view_empty.visibility = View.GONE
                    rv_car_type.visibility = View.VISIBLE
                    initRv(list)
                }
            }

            override
            fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })

    }

    /**
     * With a null goodsInfo, only the web view client and the JS bridge are set up, and the
     * displayed fields keep their earlier values.
     */
    private fun initDetailData(detailBean: LimitGoodsDetailBean?) {
        val gInfo = detailBean?.goodsInfo

        // The banner click listener captures this list, so the clicked position i indexes the same
        // URLs that are passed to the gallery.
        val imgList = ArrayList<String>()
        imgList.clear()
        if (gInfo != null) {
            lsdAlreadyNum = gInfo.lsdAlreadyNum
            banner.setImageLoader(GlideImageLoader())
            if (gInfo.imgs != null) {
                for (item in gInfo.imgs) {
                    imgList.add(item.imgSrc)
                }
                banner.setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(i: Int) {
                        Log.e("hel", i.toString())
                        val intent = Intent(this@BuysSaleslDetailActivity, GalleryActivity::class.java)
                        intent.putExtra("url", imgList)
                        intent.putExtra("position", i)
                        startActivity(intent)
                    }
                })
                // The banner updates only when there is at least one image, so an empty imgs list
                // leaves its previous images in place.
                if (banner != null && imgList.size > 0) {
                    banner.update(imgList)
                }
            }

            tv_goods_name.text = gInfo.goodsName
            // Uses the same balanceMoney rule as toConfirmOrder, so the label and amount shown
            // match the price sent to the order.
            if (gInfo.balanceMoney.isNullOrEmpty()){
                tv_label_type.text = "抢购价格："
                tv_points.text = "￥" + gInfo.price
            }else{
                tv_label_type.text = "返利金额："
                tv_points.text = "￥" + gInfo.balanceMoney
            }
            // The HTML is passed as Base64 with encoding "base64", so characters such as # or % in
            // the markup are not read as URL syntax; Kotlin's toByteArray defaults to UTF-8, which
            // matches the declared charset.
            webview_introduce.loadData(Base64.encodeToString(gInfo.content.toByteArray(), Base64.NO_PADDING), "text/html;charset=UTF-8", "base64")
            tv_produce_seller.text = "双钱"
            tv_type.text = gInfo.typeName
            tv_brand.text = gInfo.tagName
            tv_guige.text = gInfo.standardName
            tv_huawen.text = gInfo.patternName
            tv_speed_rank.text = gInfo.speedLevelName
            tv_koucun.text = gInfo.mouthSizeName
            val strList = ArrayList<String>()
            strList.clear()
            // A flag counts only when it equals "1", and each flag that counts adds one label.
            if (gInfo.isPoint.equals("1")) {
                strList.add("积分奖励")
            }
            if (gInfo.isTaskSign.equals("1")) {
                strList.add("计算任务")
            }
            if (gInfo.isTourSign.equals("1")) {
                strList.add("旅游奖励")
            }
            if (strList.size > 0) {
                flowlayout_label.visibility = View.VISIBLE
                // Clearing first keeps reloads, such as the one after returning from the cart,
                // from duplicating labels. Each label gets 15dp right and bottom margins.
                flowlayout_label.removeAllViews()
                for (item in strList) {
                    val iTvLabel = LayoutInflater.from(mContext).inflate(R.layout.item_product_label, null).findViewById<View>(R.id.tv_label_product) as TextView
                    val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    lp.setMargins(0, 0, DensityUtils.dp2px(mContext, 15f), DensityUtils.dp2px(mContext, 15f))
                    iTvLabel.layoutParams = lp
                    iTvLabel.text = item
                    flowlayout_label.addView(iTvLabel)
                }
            } else {
                flowlayout_label.visibility = View.GONE
            }

        }
        if (webview_introduce != null) {
            webview_introduce.webViewClient = MyWebViewClient()
        }
        val ji = JavascriptInterface(this)
        // The name imagelistner must match the object that the injected script in
        // addImageClickListner calls.
        webview_introduce.addJavascriptInterface(ji, "imagelistner")
    }

    fun initTitle() {
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        title_tabLayout.getTabAt(0)?.select()
        title_tabLayout.addOnTabSelectedListener(this)
    }

    /**
     * Bridge called from page script with a comma-joined list of image URLs. The script puts a
     * comma after every URL, so the split keeps a trailing empty entry: "a.jpg,b.jpg," becomes
     * ["a.jpg", "b.jpg", ""]. Unlike the banner, no position is passed to the gallery.
     */
    class JavascriptInterface//要传入上下文
    (var context: Context) {

        @android.webkit.JavascriptInterface
        fun openImage(img: String) {
            var imgList = ArrayList<String>()
            imgList.clear()
            var tempList = img.split(",")
            if (tempList.size > 0) {
                for (item in tempList) {
                    imgList.add(item);
                }
            }
            //点击图片显示图库
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra("url", imgList)
            context.startActivity(intent)
        }
    }

    //WebViewClient主要帮助WebView处理各种通知、请求事件
    private inner class MyWebViewClient : WebViewClient() {

        /**
         * Keeps default URL handling; the override adds nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override
        fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
        override
        /**
         * JavaScript is enabled here, after the page has finished, and then the image script is
         * run, so handlers are registered again each time a page finishes.
         */
        fun onPageFinished(view: WebView, url: String) {
            //页面加载完成时执行JavaScript脚本
            super.onPageFinished(view, url)
            view.getSettings().setJavaScriptEnabled(true)
            addImageClickListner()
        }
    }

    /**
     * The script joins every img src into one string with a comma after each, and gives every
     * image the same handler passing that whole string, so tapping any image opens the gallery
     * with all of them.
     */
    private fun addImageClickListner() {
        //这段JS函数的功能就是，注册图片的点击事件
        webview_introduce.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl='';" +
                " for(var i=0;i<objs.length;i++)  " +
                "{imgurl+=objs[i].src+',';    objs[i].onclick=function()      " +
                "{          imagelistner.openImage(imgurl);      }  }" +
                "})()")


    }

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {
    }

    /**
     * snum is read once before the branch, and each branch parses it. Incrementing has no upper
     * bound; the allowance is checked only in toConfirmOrder.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val snum = tv_goods_num.text.toString().trim()
        when (v?.id) {
            R.id.tv_add_num -> {
                tv_goods_num.text = (snum.toInt() + 1).toString()
            }
            // The dialog is prefilled with the current quantity. Confirm accepts only positive
            // integers, so input such as "0", "-2" or "abc" shows a toast and leaves the quantity
            // unchanged.
            R.id.tv_goods_num -> {
                val editView = View.inflate(this, R.layout.view_dialog_input_num, null)
                val etInput = editView.findViewById<View>(R.id.et_input) as EditText
                etInput.text = Editable.Factory.getInstance().newEditable(snum)
                KeyboardUtils.showSoftInput()
                DialogHelper.getConfirmDialog(this, "输入数量", editView, "确定", "取消"
                        , DialogInterface.OnClickListener { dialog, which ->
                    val strNum = etInput.text.toString()
                    if (TextUtils.isEmpty(strNum)) {
                        showToast("请输入数量")
                    } else if ((strNum.toIntOrNull() ?: 0) > 0) {
                        tv_goods_num.text = strNum.toInt().toString()
                    } else {
                        showToast("请输入大于0的数量")
                    }
                    KeyboardUtils.hideSoftInput(etInput)
                }, DialogInterface.OnClickListener { dialog, which ->
                    KeyboardUtils.hideSoftInput(etInput)
                }).show()
                // Clearing and requesting focus, then selecting all, means typing replaces the
                // prefilled number.
                etInput.clearFocus()
                etInput.requestFocus()
                etInput.selectAll()
            }
            // The lower bound is 1: at 1, a toast shows and the value stays, so the quantity never
            // drops below one.
            R.id.tv_sub_num -> {
                if (snum.toInt() <= 1) {
                    showToast("不能减少了哦！")
                    return
                }
                tv_goods_num.text = (snum.toInt() - 1).toString()
            }
        }
    }
}
