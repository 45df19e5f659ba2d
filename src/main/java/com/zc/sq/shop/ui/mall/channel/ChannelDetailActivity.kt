/*
 * Shows one goods item's details on the first title tab and a list of ExtentBaseBean entries on
 * the second. initView reads the three intent extras that both network requests send, then loads
 * the detail. requestDetail parses the response into LimitGoodsDetailBean, and initDetailData
 * fills the banner, the text fields and an HTML introduction in a WebView. When that page finishes
 * loading, MyWebViewClient injects a script whose image clicks call JavascriptInterface.openImage,
 * which opens GalleryActivity. Across sclloview, rv_car_type and view_empty, each branch that sets
 * visibility shows only one of them.
 */
package com.zc.sq.shop.ui.mall.channel

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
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
import com.zc.sq.shop.bean.LimitGoodsDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.gallery.GalleryActivity
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.view.IWebView
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_channel_detail.*
import retrofit2.Call

/**
 *    desc   : 渠道商品详情
 */
class ChannelDetailActivity : BaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * Replaced by each successful detail response; initDetailData reads it right after it is set.
     */
    private var limitGoodsBean: LimitGoodsDetailBean? = null
    /**
     * goodsId, id and parentId come from the launching intent and are sent unchanged;
     * lsdAlreadyNum is copied from goodsInfo in initDetailData.
     */
    var goodsId = ""
    var id = ""
    var lsdAlreadyNum = ""
    var parentId = ""
    override fun getLayoutId() = R.layout.activity_channel_detail

    /**
     * The extras must be read before requestDetail, because the request sends them. The starting
     * visibility matches tab 0.
     */
    override fun initView(savedInstanceState: Bundle?) {
        goodsId = intent.getStringExtra("goodsName")
        id = intent.getStringExtra("id")
        parentId=intent.getStringExtra("parentId")
        initTitle()
        sclloview.visibility = View.VISIBLE
        rv_car_type.visibility = View.GONE
        view_empty.visibility = View.GONE
        requestDetail()
        initListener()
    }

    private fun initListener() {
        webview_introduce.iTouch = object : IWebView.ITouch {//webview滑动冲突解决
            override fun onTouchPointerSingle() {
                sclloview.requestDisallowInterceptTouchEvent(false)

            }

            override fun onTouchPointerMult() {
                webview_introduce.requestDisallowInterceptTouchEvent(true)

            }

        }
        iv_back.setOnClickListener {
           finish()
        }
    }

    /**
     * The first call sets the layout manager, a 5dp divider and the adapter. Later calls only swap
     * the data, so the divider decoration is not stacked again on each load.
     */
    private fun initRv(parseList: List<ExtentBaseBean>) {
        if (rv_car_type.adapter != null) {
            //如果adapter已经存在则刷新数据即可
            mAdapter.setNewData(parseList)
        } else {
            rv_car_type.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            rv_car_type.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext, R.color.bg_color), DensityUtils.dp2px(mContext, 5F)))
            mAdapter = CarTypeAdapter(R.layout.item_listview_cartype)
            mAdapter.bindToRecyclerView(rv_car_type)//绑定值后可得到recycleview
            mAdapter.setNewData(parseList)
        }
    }

    /**
     * Assigned only in initRv's else branch. Reading it is guarded by the rv_car_type.adapter
     * check, which is non-null only after that branch has run.
     */
    private lateinit var mAdapter: CarTypeAdapter
    /**
     * Both callbacks dismiss the progress dialog that onTabSelected shows. On the first load from
     * initView no dialog was shown, and the dismiss is still called. A null mService throws here.
     */
    private fun requestDetail() {
        val call = mService!!.GetLimitGoodsDetail(id, goodsId,parentId)!!
        call.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // initDetailData accepts a null bean and then skips every field that comes from
                // goodsInfo.
                limitGoodsBean = JsonUtils.parse(data, LimitGoodsDetailBean::class.java);
                initDetailData(limitGoodsBean)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**
     * Sends only goodsId. On success the detail scroll view is always hidden. On error the
     * visibility is left as it was, so the previous tab's content stays on screen.
     */
    private fun requesCarType() {
        val call = mService!!.CarType(goodsId)!!
        call.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                val parseList = JsonUtils.parseList(data, ExtentBaseBean::class.java);
                if (parseList.size == 0) {
                    sclloview.visibility = View.GONE
                    view_empty.visibility = View.VISIBLE
                    rv_car_type.visibility = View.GONE
                } else {
                    sclloview.visibility = View.GONE
                    view_empty.visibility = View.GONE
                    rv_car_type.visibility = View.VISIBLE
                    //轮渠道商品适配
                    initRv(parseList)
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**
     * imgList is built fresh on each call, and the banner click listener captures it. A tap on a
     * banner image therefore sends that image's position together with the whole list, under "url"
     * and "position".
     */
    private fun initDetailData(detailBean: LimitGoodsDetailBean?) {
        val bean = detailBean?.goodsInfo
        val imgList: MutableList<String> = arrayListOf()
        imgList.clear()
        bean?.let {
            lsdAlreadyNum = bean.lsdAlreadyNum
            banner.setImageLoader(GlideImageLoader())
            val banners = bean.imgs;
            if (banners != null) {
                for (item in banners) {
                    //此方法会调用多次
                    imgList.add(item.imgSrc)
                }
                banner.setOnBannerListener(OnBannerListener { position -> //点击事件处理
                    Log.e("hel", position.toString())
                    val intent = Intent(this@ChannelDetailActivity, GalleryActivity::class.java)
                    intent.putExtra("url", imgList as Serializable)
                    intent.putExtra("position", position)
                    startActivity(intent)
                })
                // The banner is updated only when at least one image URL was collected.
                if (banner != null && imgList != null && imgList.size > 0) {
                    banner.update(imgList)
                }
            }

            tv_goods_name.text = bean.goodsName
            tv_goods_price.text = "￥" + bean.price
            var str: String = bean.content
            //处理webview加载图片自适应手机屏幕
            str = str.replace("<img", "<img style=\"max-width:100%;height:auto\"")
            // The HTML is Base64-encoded and passed with the "base64" encoding, so characters such
            // as '#' or '%' in the markup are not read as URL syntax. toByteArray uses UTF-8,
            // which matches the declared charset.
            webview_introduce.loadData(Base64.encodeToString(str.toByteArray(), Base64.NO_PADDING), "text/html;charset=UTF-8", "base64")
            tv_produce_seller.text = "双钱"
            tv_type.text = bean.typeName
            tv_brand.text = bean.tagName
            tv_guige.text = bean.standardName
            tv_huawen.text = bean.patternName
            tv_speed_rank.text = bean.speedLevelName
            tv_koucun.text = bean.mouthSizeName
        }
        if (webview_introduce != null) {
            // The client is attached on every detail load; its onPageFinished is what injects the
            // image click script.
            webview_introduce.webViewClient = MyWebViewClient()
        }
        // The interface holds this activity as its Context. The name "imagelistner" must match the
        // object that the injected script calls.
        val ji =
            JavascriptInterface(
                this
            )
        //imagelistner为供js调用的本地接口名
        webview_introduce.addJavascriptInterface(ji, "imagelistner")
    }

    fun initTitle() {
        //状态栏设置白色背景，黑色字体
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        // The tab is selected before the listener is added, so this does not trigger
        // onTabSelected. That is why initView calls requestDetail itself.
        title_tabLayout.getTabAt(0)?.select()
        title_tabLayout.addOnTabSelectedListener(this)


    }

    /**
     * Position 0 resets visibility and reloads the detail. Position 1 leaves visibility to the
     * callback of requesCarType. The progress dialog is shown before either request.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        showProgressDialog("加载中...")
        tab?.let {
            if (it.position == 0) {
                sclloview.visibility = View.VISIBLE
                rv_car_type.visibility = View.GONE
                view_empty.visibility = View.GONE
                requestDetail()
            } else if (tab.position == 1) {
                requesCarType()
            }
        }
    }

    /**
     * 调用js中的函数，添加图片点击事件
     * 点击后通过本地接口打开图片浏览
     */
    private fun addImageClickListner() {

        // The script joins every image src with a trailing comma, so images a and b give "a,b,".
        // Tapping any image passes that whole string, not just the tapped image.
        webview_introduce.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgurl=''; " +
                "for(var i=0;i<objs.length;i++)  " +
                "{imgurl+=objs[i].src+',';    objs[i].onclick=function()  " +
                "    {  " +
                "        imagelistner.openImage(imgurl);" +
                "      }  " +
                "}" +
                "})()")
    }

    // 注入js函数监听
    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // JavaScript is turned on once the page has loaded, just before the javascript: URL is
            // run.
            view.getSettings().setJavaScriptEnabled(true);   //设置支持js
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner()
        }

        /**
         * Keeps the default page-start behaviour.
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

        }

        /**
         * Keeps the default URL handling and adds nothing.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

    }

    /**
     * Its annotated method can be called from page JavaScript once an instance is registered with
     * addJavascriptInterface.
     */
    class JavascriptInterface(var context: Context) {
        /**
         * 点击图片后回调此方法
         *
         * @param img 页面中所有图片的链接，以逗号分隔
         */
        @android.webkit.JavascriptInterface
        fun openImage(img: String) {
            var imgList: MutableList<String> = arrayListOf()
            imgList.clear()
            // Kotlin's split keeps trailing empty parts, so "a,b," gives ["a", "b", ""] and the
            // list ends with an empty entry.
            val arrays = img.split(",")
            if (arrays.size > 0) {
                for (i in arrays.indices) {
                    imgList.add(arrays[i])
                }
            }
            // The context is the activity passed in initDetailData, so startActivity works without
            // a new-task flag.
            val intent = Intent(
                context,
                GalleryActivity::class.java
            )
            // Unlike a banner click, this sends no "position" extra.
            intent.putExtra("url", imgList as Serializable)
            context.startActivity(intent)
        }
    }

    /**
     * Only delegates to BaseActivity's handling.
     */
    override fun onClick(v: View?) {
        super.onClick(v)

    }

    /**
     * Leaving a tab needs no cleanup, because the next selection sets visibility.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Re-tapping the current tab does not reload its data.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
