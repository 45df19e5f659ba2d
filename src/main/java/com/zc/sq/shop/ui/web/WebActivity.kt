/*
 * Shows an article in a Tencent X5 WebView. On start it configures the view and requests the
 * article named by the "goodsName" extra. The returned HTML is loaded into the view as base64
 * data, and the returned title replaces the toolbar title. Either server response, success or
 * error, also starts a second request through addViewContent. After each page finishes loading, an
 * injected script makes every image tap pass all image URLs to the JavascriptInterface bridge,
 * which opens GalleryActivity.
 */
package com.zc.sq.shop.ui.web

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.DisplayMetrics
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.widget.Toolbar

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.ResultVideo
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.gallery.GalleryActivity

import java.io.Serializable
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_web.*

import retrofit2.Call

class WebActivity : BaseActivity() {

    private var mUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    /**
     * Sets up the toolbar with a placeholder title that the article's title replaces later, and a
     * white light-mode status bar. Then it calls initWebView, which also starts the network load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val mToolbar: Toolbar = findViewById(R.id.toolbar)!!
        initActionBar(mToolbar,R.drawable.icon_black_back)

        setToolBarTitle(findViewById(R.id.toolbar_title),"详情")

        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)

        //1、webView相关
        initWebView()
    }

    /**
     * Turns on JavaScript and DOM storage, which the injected image script needs. It registers the
     * bridge and clients before any content is loaded, then requests the article.
     */
    private fun initWebView() {
        webView?.let{
            with(it.settings) {
                displayZoomControls = false
                builtInZoomControls = false //默认是false，设置为true表示能够对页面进行缩放
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                useWideViewPort = true
                loadWithOverviewMode = true
                textZoom = 100  //默认100
                textSize = WebSettings.TextSize.LARGEST
                setSupportZoom(false)
                builtInZoomControls = false //默认是false，设置为true表示能够对页面进行缩放
                setAppCacheEnabled(true) //启动应用缓存
                setAllowFileAccess(true) //设置可以访问文件
                cacheMode = WebSettings.LOAD_NO_CACHE //不使用缓存
                javaScriptCanOpenWindowsAutomatically = true //支持自动打开窗口
                saveFormData = true //设置保存表单数据
            }

            // Software rendering is forced for this view only.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            with(it.settings) {
                loadsImagesAutomatically = true
                useWideViewPort = true
                loadWithOverviewMode = true
                savePassword = true
                saveFormData = true
                javaScriptEnabled = true
                setGeolocationEnabled(true) //启用地理定位
                domStorageEnabled = true //开启 DOM storage API 功能
            }
            webView.requestFocus() //触摸焦点起作用.如果不设置，则在点击网页文本输入框时，不能弹出软键盘及不响应其他的一些事件。
            if (Build.VERSION.SDK_INT >= 21) {
                it.settings.mixedContentMode = 0 //允许混合内容
            }

            it.settings.loadsImagesAutomatically = true //支持自动加载图片
        }

        // The injected script calls imagelistner.openImage, so this registered name must match the
        // name used in addImageClickListner.
        val ji = JavascriptInterface(this)
        webView.addJavascriptInterface(ji, "imagelistner")

        // MyWebViewClient is set before loadData runs, so its onPageStarted and onPageFinished
        // hooks fire for the article page.
        webView.webChromeClient = MyWebChromeClient()
        webView?.webViewClient = MyWebViewClient()

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Screens denser than 240 dpi (the high-density bucket) get a default font size of 40.
        if (dm.densityDpi > 240) {
            webView?.let {
                it.settings.defaultFontSize = 40
            }
        }

        // The request is asynchronous, so initView returns before the article arrives. Each branch
        // of the callback dismisses the progress dialog.
        mService!!.ArticalDetail(intent!!.getStringExtra("goodsName"),"0")
            .enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    addViewContent()
                    // toByteArray encodes as UTF-8, matching the charset in the MIME type. The
                    // "base64" argument tells loadData to decode the string first. NO_PADDING
                    // drops trailing '=' signs, so 4 bytes become 6 characters instead of 8.
                    val resultVideo = JsonUtils.parse(data, ResultVideo::class.java)
                    setToolBarTitle(findViewById(R.id.toolbar_title),resultVideo.title)
                    webView?.loadData(Base64.encodeToString(resultVideo.article.toByteArray(), Base64.NO_PADDING),"text/html;charset=UTF-8","base64")
                }
                // addViewContent still runs on error, so the second request goes out even when no
                // article is shown.
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    addViewContent()
                    dismissProgressDialog()
                }
            })
    }

    /**
     * Sends the same goodsName to AddViewContent. A failure shows the server message as a toast
     * only when that message is non-null.
     */
    private fun addViewContent() {
        mService!!.AddViewContent(intent!!.getStringExtra("goodsName"))
            .enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                }
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    msg?.let { showToast(it) }
                }
            })
    }


    /**
     * Forwards the activity lifecycle to the WebView so that it resumes and pauses with the
     * screen.
     */
    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    /**
     * Stops loading, turns off JavaScript and clears cache and history before destroy. This
     * teardown runs before super.onDestroy, while the view still belongs to the activity.
     */
    override fun onDestroy() {
        if (webView != null) {
            webView?.let {
                it.clearCache(true)
                it.stopLoading()
                it.settings.javaScriptEnabled = false
                it.clearHistory()
                it.removeAllViews()
                it.destroy()
            }
        }
        super.onDestroy()
    }

    /**
     * A nested, not inner, class, so it only holds the Context it is given. Only methods with the
     * JavascriptInterface annotation can be called from page script.
     */
    class JavascriptInterface(cotext: Context) {
        var context: Context = cotext

        /**
         * Splits the comma-joined URL string. The script adds a comma after every src, so
         * "a.jpg,b.jpg," becomes ["a.jpg", "b.jpg", ""], including the trailing empty element.
         */
        @android.webkit.JavascriptInterface
        fun openImage(img: String) {
            val list_image = ArrayList<String>()
            list_image.clear()
            val imgs = img.split(",")
            if (imgs.size > 0) {
                for (i in imgs.indices) {
                    list_image.add(imgs[i])
                }
            }
            val intent = Intent(context, GalleryActivity::class.java)
            // ArrayList is Serializable, so the whole list travels under the "url" extra for
            // GalleryActivity.
            intent.putExtra("url", list_image as Serializable)
            context.startActivity(intent)
        }
    }

    private fun getImgStr(htmlStr: String): String {
        var htmlStr = htmlStr
        val regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>"

        // 图片标签
        val p_image: Pattern
        val m_image: Matcher
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE)
        m_image = p_image.matcher(htmlStr)
        while (m_image.find()) {
            // 得到<img />数据
            val img = m_image.group()
            // 匹配<img>中的src数据
            val m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img)
            while (m.find()) {
                val str = m.group(1)
                if (str.contains("http")) {
                    htmlStr = htmlStr.replace(str, str)
                } else if (!str.contains("http")) {
                    htmlStr = htmlStr.replace(
                        str,
                        "http://media.example:2605/$str"
                    )
                }
            }
        }
        return htmlStr
    }

    /**
     * Runs the script through a javascript: URL. It first joins every img src with a trailing
     * comma; for two images the result is "u1,u2,". It then sets each image's onclick to send that
     * full string, so tapping any image passes every URL, not just the tapped one.
     */
    private fun addImageClickListner() {
        webView.loadUrl(
            "javascript:(function(){"
                    + "var objs = document.getElementsByTagName(\"img\");"
                    + "var imgurl=''; "
                    + "for(var i=0;i<objs.length;i++)  "
                    + "{"
                    + "imgurl+=objs[i].src+',';"
                    + "    objs[i].onclick=function()" + "      {" + "          "
                    + "imagelistner.openImage(imgurl);" + "      }"
                    + "  }" + "})()"
        )
    }

    private inner class MyWebChromeClient : WebChromeClient()


    /**
     * 显示加载进度并为页面图片注册点击事件
     */
    private inner class MyWebViewClient : WebViewClient() {
        /**
         * 拦截URL地址栏跳转
         *
         * @param view        view
         * @param request request
         * @return 如果返回 true 表示拦截地址不跳转网页，如果返回false 则表示允许继续跳转
         */
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Calls the default implementation, so no URL is intercepted here.
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The progress bar is shown for each page load and hidden again in onPageFinished.
            val progress_bar = findViewById<ProgressBar>(R.id.progressBar)!!
            progress_bar.visibility = View.VISIBLE
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Re-enables JavaScript before the image script is injected below.
            view.settings.javaScriptEnabled = true
            val progress_bar = findViewById<ProgressBar>(R.id.progressBar)!!
            progress_bar.visibility = View.GONE
            // Runs after every finished page, so each newly loaded document gets its own image
            // click handlers.
            addImageClickListner()
        }
    }
}
