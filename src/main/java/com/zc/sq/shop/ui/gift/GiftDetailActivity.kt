/*
 * Shows one gift's detail page and lets the user pick a quantity and go on to exchange it.
 * initView sets up the toolbar, the click listeners and the touch routing, then loads the gift by
 * the code passed in the intent. A successful load fills the banner, the text views and the
 * embedded HTML description, and stores the points values and the bean. The quantity buttons and
 * the exchange button then read that stored state. After the description page finishes loading, a
 * script makes its images open the gallery through a JavaScript bridge.
 */
package com.zc.sq.shop.ui.gift

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.bean.GiftDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.gallery.GalleryActivity
import com.zc.sq.shop.ui.order.ConfirmOrderActivity
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.view.IWebView

import retrofit2.Call

class GiftDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Per-item price and the user's available balance as strings. Both stay empty until the detail
     * loads, and onClick treats empty as "0".
     */
    private var points = ""
    private var canUsePoints = ""
    /**
     * Set only by a successful load; the exchange button checks isInitialized first and does
     * nothing before then.
     */
    private lateinit var mgiftDetailBean: GiftDetailBean

    /**
     * Order matters: the title setup registers the button listeners and the touch routing is
     * attached before the network request starts.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initTitle()

        // multi-touch goes to the web view, single touch lets the scroll view handle it
        val mIWebView: IWebView = findViewById(R.id.webview_introduce)
        mIWebView.setITouch(object : IWebView.ITouch {
            override fun onTouchPointerMult() {
                findViewById<IWebView>(R.id.webview_introduce).requestDisallowInterceptTouchEvent(true)
            }

            override fun onTouchPointerSingle() {
                findViewById<ScrollView>(R.id.sclloview).requestDisallowInterceptTouchEvent(false)
            }
        })

        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_gift_detail
    }

    private fun initData() {
        showProgressDialog("加载中...")
        // The "goodsName" extra carries the goods code sent to the detail request; the exchange
        // button reads it again as the order's goods code.
        val goodsCode = intent.getStringExtra("goodsName")
        mService!!
            .GiftDetail(goodsCode)!!
            .enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    // The raw response string is parsed into the bean here, and initDetailData
                    // then fills every view from it.
                    val giftDetailBean: GiftDetailBean = JsonUtils.parse(data, GiftDetailBean::class.java)
                    initDetailData(giftDetailBean)
                }

                // Closes the progress dialog on failure too; a toast appears only when a message
                // came back.
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    if (msg != null) {
                        showToast(msg)
                    }
                }
            })
    }

    private fun initDetailData(giftDetailBean: GiftDetailBean?) {
        val urls = ArrayList<String>()
        urls.clear()
        if (giftDetailBean != null) {
            findViewById<Banner>(R.id.banner).setImageLoader(GlideImageLoader())
            val imgs = giftDetailBean.imgs
            for(img in imgs){
                urls.add(img.imgSrc)
            }
            // A banner tap opens the gallery with the full image list plus the tapped index, so
            // the gallery can start on that image.
            findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    Log.e("hel", "$position")
                    val intent = Intent(this@GiftDetailActivity, GalleryActivity::class.java)
                    intent.putExtra("url", urls)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }
            })
            // The banner is updated only when at least one image URL was collected.
            if (findViewById<Banner>(R.id.banner) != null && urls.size > 0) {
                findViewById<Banner>(R.id.banner).update(urls)
            }
            canUsePoints = giftDetailBean.canUsePoints
            points = giftDetailBean.points
            mgiftDetailBean = giftDetailBean

            findViewById<TextView>(R.id.tv_goods_name).text = giftDetailBean.goodsName
            findViewById<TextView>(R.id.tv_integral_num).text = giftDetailBean.points
            findViewById<TextView>(R.id.tv_brand_name).text = giftDetailBean.tageName
            findViewById<TextView>(R.id.tv_total_integral).text = giftDetailBean.canUsePoints
            findViewById<TextView>(R.id.tv_size).text = giftDetailBean.unitName

            var content = giftDetailBean.content
            // Adds a style to every img tag so images shrink to the web view's width while keeping
            // their aspect ratio.
            content = content.replace("<img", "<img style=\"max-width:100%;height:auto\"", false)


            // The HTML goes in as base64 with the "base64" encoding flag, so characters in the
            // markup are not read as URL-encoded text.
            findViewById<IWebView>(R.id.webview_introduce).loadData(Base64.encodeToString(content.toByteArray(), Base64.NO_PADDING), "text/html;charset=UTF-8", "base64")
            if (findViewById<IWebView>(R.id.webview_introduce) != null) {
                findViewById<IWebView>(R.id.webview_introduce).setWebViewClient(MyWebViewClient())
            }
            val javascriptInterface = JavascriptInterface(this@GiftDetailActivity)
            // The bridge is registered under the name "imagelistner", which is the object the
            // injected script calls.
            findViewById<IWebView>(R.id.webview_introduce).addJavascriptInterface(javascriptInterface, "imagelistner")
        }
    }

    /**
     * Each click reads the current quantity back from tv_goods_num, so that text view holds the
     * only quantity state.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        var goodsNum = findViewById<TextView>(R.id.tv_goods_num).text.toString()
        goodsNum = goodsNum.trim()
        when(v?.id){
            R.id.tv_sub_num -> {
                val num = goodsNum.toInt()
                // Keeps the quantity at a minimum of 1.
                if (num <= 1) {
                    showToast("不能减少了哦！")
                    return
                }
                findViewById<TextView>(R.id.tv_goods_num).text = (num - 1).toString()
            }
            R.id.tv_add_num -> {
                val num = goodsNum.toInt()
                if (TextUtils.isEmpty(canUsePoints)) {
                    canUsePoints = "0"
                }
                if (TextUtils.isEmpty(points)) {
                    points = "0"
                }
                // Checks the cost of the quantity after the increment. For example, points "50"
                // and canUsePoints "120": at 2, 50*3=150>120 shows the toast; at 1, 50*2=100 is
                // allowed and the count becomes 2.
                val hasNum = points.toInt() * (num + 1)
                val canUserNum = canUsePoints.toInt()
                if (hasNum > canUserNum) {
                    showToast("可用积分不足")
                    return
                }
                findViewById<TextView>(R.id.tv_goods_num).text = (num + 1).toString()
            }
            R.id.tv_excharge -> {
                val detailMall = ArrayList<DetailMall>()
                detailMall.clear()
                if (!::mgiftDetailBean.isInitialized) return

                val imgSrc: String
                // The first image, if any, becomes the order item's picture; otherwise an empty
                // string is used.
                imgSrc = if (mgiftDetailBean.imgs != null && mgiftDetailBean.imgs.size != 0) {
                    mgiftDetailBean.imgs.get(0).imgSrc
                } else ""

                val goodCode = intent.getStringExtra("goodsName")
                val goodName = mgiftDetailBean.goodsName
                val packUnit = mgiftDetailBean.unitName

                val goodsNum = findViewById<TextView>(R.id.tv_goods_num).text.toString().trim()

                // The quantity is taken from the text view as shown, together with the per-item
                // points from the loaded bean.
                detailMall.add(DetailMall(goodCode, goodName, imgSrc, mgiftDetailBean.points, packUnit, "", goodsNum.toInt(), 1, 0))

                val intent = Intent(this, ConfirmOrderActivity::class.java)
                val bundle = Bundle()
                // The list goes inside a Bundle under "goodsList", and that Bundle is itself put
                // into the intent under the same key.
                bundle.putParcelableArrayList("goodsList", detailMall)
                intent.putExtra("goodsList", bundle)
                intent.putExtra("parentId", "")
                intent.putExtra("id", "")
                startActivity(intent)
            }
        }
    }

    /**
     * Uses a white status bar in light mode and makes this activity the click handler for the add,
     * subtract and exchange buttons, which onClick tells apart by view id.
     */
    fun initTitle() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "礼品详情")

        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        findViewById<TextView>(R.id.tv_add_num).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sub_num).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_excharge).setOnClickListener(this)

    }

    /**
     * onPageStarted and shouldOverrideUrlLoading only call super; the work is done in
     * onPageFinished.
     */
    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // JavaScript is switched on only once the page has finished loading, just before the
            // image script is injected.
            webView.settings.javaScriptEnabled = true //很重要 让js生效
            addImageClickListner()

        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    private fun addImageClickListner() {
        // The script joins every image src into one comma-separated string, with a comma after
        // each entry, and gives every image a click handler that passes that whole string. No
        // clicked index is passed.
        findViewById<IWebView>(R.id.webview_introduce).loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "var imgurl=''; for(var i=0;i<objs.length;i++) "
                + " {"
                + "imgurl+=objs[i].src+',';"
                + "    objs[i].onclick=function()  "
                + "    {  "
                + "        imagelistner.openImage(imgurl);"
                + "      }  "
                + "}" + "})()")
    }

    /**
     * Bridge object called from the page script. It keeps the activity context so it can start the
     * gallery.
     */
    class JavascriptInterface(cotext: Context) {
        var context: Context = cotext
        @android.webkit.JavascriptInterface
        fun openImage(img: String) {
            val urls = ArrayList<String>()
            urls.clear()
            // For example, "a.jpg,b.jpg," splits into three entries, the last of them empty, and
            // all three are passed to the gallery. No start position is passed.
            val imgs = img.split(",")
            if (imgs.size > 0) {
                for (image in imgs) {
                    urls.add(image)
                }
            }
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra("url", urls)
            context.startActivity(intent)
        }
    }
}
