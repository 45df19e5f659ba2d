/*
 * Shows a product detail screen with three tabs: details (an image banner, attribute text fields
 * and an HTML description in a WebView), a list of vehicle types, and a third tab that just closes
 * the progress dialog. initView reads the id extra, selects tab 0 before the tab listener is
 * attached, then loads details directly. Later tab selections open a progress dialog, set which of
 * the scroll view, list and empty view is visible, and start the matching request, whose callback
 * closes the dialog. Once the description page finishes loading, injected JavaScript routes image
 * taps through a bridge object that opens GalleryActivity, as banner taps also do.
 */
package com.zc.sq.shop.ui.introduce

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration

import com.google.android.material.tabs.TabLayout
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.youth.banner.listener.OnBannerListener
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.CarTypeAdapter
import com.zc.sq.shop.bean.ExtentBaseBean
import com.zc.sq.shop.bean.GiftDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.gallery.GalleryActivity
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.view.IWebView

import kotlinx.android.synthetic.main.activity_product_introduce_detail.*

import retrofit2.Call

class ProductIntroduceDetailActivity : BaseActivity(), View.OnClickListener,TabLayout.OnTabSelectedListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_product_introduce_detail
    }

    /**
     * Filled in initView from the "goodsName" extra and sent as the id argument of both the detail
     * and the vehicle-type requests.
     */
    var goodsId = ""

    override fun onTabReselected(p0: TabLayout.Tab?) {

    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    /**
     * Tab 1 leaves visibility as it is here, because requesCarType's callback picks the list or
     * the empty view only once the response arrives.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        showProgressDialog("加载中...")
        if (tab?.position == 0) {
            sclloview.visibility = View.VISIBLE
            rv_car_type.visibility = View.GONE
            view_empty.visibility = View.GONE
            requestDetail()
        } else if (tab?.position == 1) {
            requesCarType()

        } else if (tab?.position == 2) {
            sclloview.visibility = View.GONE
            rv_car_type.visibility = View.GONE
            view_empty.visibility = View.GONE
            requestShouhou()
        }


    }

    /**
     * Tab 2 hides the scroll view, list and empty view first, so after this dismissal none of them
     * is shown.
     */
    private fun requestShouhou() {
        dismissProgressDialog()

    }

    /**
     * initTitle selects tab 0 before registering the listener, so that selection fires no
     * onTabSelected, and the first detail load below runs without a progress dialog.
     */
    override fun initView(savedInstanceState: Bundle?) {
        goodsId = intent.getStringExtra("goodsName")
        initTitle()

        webview_introduce.settings.setLoadWithOverviewMode(true)
        webview_introduce.settings.setUseWideViewPort(true)
        // Single-pointer touches clear the disallow-intercept request so the scroll view can
        // scroll, while multi-pointer touches ask the WebView's ancestors not to intercept,
        // leaving pinch gestures to the WebView.
        webview_introduce.setITouch(object : IWebView.ITouch {
            override fun onTouchPointerSingle() {
               sclloview.requestDisallowInterceptTouchEvent(false)
            }

            override fun onTouchPointerMult() {
                webview_introduce.requestDisallowInterceptTouchEvent(true)
            }

        })
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        sclloview.visibility = View.VISIBLE
        rv_car_type.visibility = View.GONE
        view_empty.visibility = View.GONE
        requestDetail()
    }

    /**
     * Created by the first initRv call; the RecyclerView's adapter being null is the check for
     * whether that has happened yet.
     */
    private lateinit var mAdapter: CarTypeAdapter
    /**
     * Only the first call sets the layout manager, the 5dp bg_color divider and the adapter, so
     * selecting tab 1 again just swaps the data and never stacks dividers.
     */
    private fun initRv(parseList: MutableList<ExtentBaseBean>?) {
        if (rv_car_type.adapter != null) {
            mAdapter.setNewData(parseList)
        } else {
            rv_car_type.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            rv_car_type.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext, R.color.bg_color),
                    DensityUtils.dp2px(mContext, 5f)
            ))
            mAdapter = CarTypeAdapter(R.layout.item_listview_cartype)
            mAdapter.bindToRecyclerView(rv_car_type)
            mAdapter.setNewData(parseList)
        }
    }

    private fun requestDetail() {
        // mService!! throws if the base activity has not set the service.
        mService!!.ProductIntroduceDetail(goodsId).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // A null parse result reaches initDetailData, which then leaves every view
                // unchanged.
                val bean = JsonUtils.parse(data, GiftDetailBean::class.java)
                initDetailData(bean)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }

        })
    }

    private fun requesCarType() {
        mService!!.CarType(goodsId).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()

                val parseList = JsonUtils.parseList(data, ExtentBaseBean::class.java)
                // An empty list shows view_empty instead of the list; otherwise the list is shown
                // and filled.
                if (parseList.size == 0) {
                    sclloview.visibility = View.GONE
                    view_empty.visibility = View.VISIBLE
                    rv_car_type.visibility = View.GONE
                } else {
                    sclloview.visibility = View.GONE
                    view_empty.visibility = View.GONE
                    rv_car_type.visibility = View.VISIBLE
                    initRv(parseList)
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }

        })
    }

    private fun initDetailData(giftDetailBean: GiftDetailBean?) {
        // The banner click listener captures this list, so the gallery receives the same URLs the
        // banner shows; the cast below works because it was built as an ArrayList.
        val imgList: MutableList<String?> = ArrayList()
        imgList.clear()
        if (giftDetailBean != null) {
            banner.setImageLoader(GlideImageLoader())
            for (i in giftDetailBean.imgs) {
                imgList.add(i.imgSrc)
            }
            banner.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    Log.e("hel", position.toString() + "")
                    val intent = Intent(this@ProductIntroduceDetailActivity, GalleryActivity::class.java);
                    intent.putExtra("url", imgList as ArrayList)
                    intent.putExtra("position", position)
                    startActivity(intent)
                }

            })
            // With no images the banner is not updated and keeps whatever it showed before.
            if (banner != null && imgList.size > 0) {
                banner.update(imgList)
            }
            tv_goods_name.text = giftDetailBean.goodsName
            // The points value is shown after a ￥ prefix.
            tv_points.text = "￥" + giftDetailBean.points
            tv_produce_seller.text = "金轮"
            tv_type.text = giftDetailBean.typeName
            tv_brand.text = giftDetailBean.tageName
            tv_guige.text = giftDetailBean.standardName
            tv_huawen.text = giftDetailBean.patternName
            tv_speed_rank.text = giftDetailBean.speedLevelName
            tv_koucun.text = giftDetailBean.mouthSizeName
            tv_unit_desc.text = giftDetailBean.unitName
            // Case-sensitive replace that adds an inline width rule to each lowercase img tag,
            // e.g. <img src=a> becomes <img style="max-width:100%;height:auto" src=a>; tags
            // written <IMG stay unchanged.
            val newstr = giftDetailBean.content.replace("<img", "<img style=\"max-width:100%;height:auto\"", false)
            // Passing Base64 text with the "base64" encoding lets loadData take the HTML without
            // URL-escaping characters such as # or %.
            webview_introduce.loadData(Base64.encodeToString(newstr.toByteArray(), Base64.NO_PADDING), "text/html;charset=UTF-8", "base64")
            webview_introduce?.webViewClient = MyWebViewClient()
            var ji = JavascriptInterface(this)
            // The name must match the object the injected script calls, imagelistner.openImage.
            webview_introduce.addJavascriptInterface(ji, "imagelistner")

        }


    }

    /**
     * Sets a white status bar with light-mode icons, then selects the first tab before listening
     * for tab changes.
     */
    fun initTitle() {
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        val tab = title_tabLayout.getTabAt(0);
        tab?.select();
        title_tabLayout.addOnTabSelectedListener(this)
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(webView: WebView, url: String) {
            super.onPageFinished(webView, url)
            // JavaScript is switched on only once the page has loaded, right before the image
            // script is injected through a javascript: URL.
            webView.settings.javaScriptEnabled = true
            addImageClickListner()
        }

        override fun shouldOverrideUrlLoading(webView: WebView?, webResourceRequest: WebResourceRequest?): Boolean {

            return super.shouldOverrideUrlLoading(webView, webResourceRequest)
        }
    }

    // Collects the page's image URLs and opens the gallery when any image is tapped
    private fun addImageClickListner() {
        // Joins every image src into one string ending in a comma, e.g. images a and b give
        // "a,b,", and each image's click handler passes that whole string, not the tapped image's
        // index.
        webview_introduce.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; "+
                "for(var i=0;i<objs.length;i++)  " +
                "{imgurl+=objs[i].src+',';" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        imagelistner.openImage(imgurl);" +
                "      }  " +
                "}" +
                "})()")

    }

    /**
     * Bridge object exposed to page JavaScript; it keeps the activity context it was given so it
     * can start the gallery.
     */
    class JavascriptInterface(cotext: Context) {
        var context: Context = cotext

        @android.webkit.JavascriptInterface
        fun openImage(img: String) {
            var tempList: MutableList<String> = ArrayList()
            tempList.clear()
            // Splitting the trailing-comma string leaves an empty last entry, e.g. "a,b," gives
            // ["a", "b", ""], and that entry is copied into the list too.
            val list = img.split(",")
            if (list.size > 0) {
                for (address in list) {
                    tempList.add(address)
                }
            }
            // Unlike a banner tap, no "position" extra is added, so the gallery receives only the
            // URL list.
            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra("url", tempList as ArrayList)
            context.startActivity(intent)
        }


    }


}
