/*
 * Runs the home screen fragment. loadView first shows one of two rows of goodsClassId shortcuts,
 * chosen by the logged-in user's currentOperatorComId. It then chains requests: the tag list, then
 * the home data. The home data fills the banner, the sales and stock summary, two countdowns and
 * location updates. Both countdowns share day/hour/minute/second fields. toTimerTask splits a
 * millisecond gap into those fields, startRun schedules a one-second Timer that posts to
 * timeHandler, and the handler calls computeTime and reloads through loadView at zero.
 * onDestroyView drops pending ticks, cancels both timers and stops location, so every later load
 * rebuilds them.
 */
package com.zc.sq.shop.ui.fragment.home

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.com.syrabex.common.utils.AppUtils
import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.tripbus.base.BaseFragment

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.HomeGoodsBean
import com.zc.sq.shop.bean.ProductAttrListBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.main.MainActivity
import com.zc.sq.shop.ui.mall.buysale.BuyingSalesActivity
import com.zc.sq.shop.ui.mall.channel.ChannelActivity
import com.zc.sq.shop.ui.mall.limit.LimitKillActivity
import com.zc.sq.shop.ui.search.SearchProuctActivity
import com.zc.sq.shop.ui.systemmsg.SystemMsgActivity
import com.zc.sq.shop.ui.zbar.chuku.ChukuListActivity
import com.zc.sq.shop.ui.zbar.chuku.ZBarChuKuScanActivity
import com.zc.sq.shop.ui.zbar.ruku.RukuListActivity
import com.zc.sq.shop.ui.zbar.ruku.ZBarRuKuScanActivity
import com.zc.sq.shop.ui.zbar.store.StoreListActivity
import com.zc.sq.shop.utils.GlideImageLoader

import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.fragment_home2.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * Extends BaseFragment, whose getLayoutId and initView hooks start everything here; mService,
 * mLoginManager and mContext come from that base class.
 */
class HomeFragment2 : BaseFragment() {
    /**
     * Banner URLs, rebuilt from homeImgArrList on every initBanner call before being handed to the
     * banner view.
     */
    private val imageUrl = ArrayList<String>()
    /**
     * Only assigned inside the home request's success callback; getCurrentTime reads bean.sales,
     * which is safe only because that method is reached from the same callback after the
     * assignment.
     */
    private lateinit var bean: HomeGoodsBean
    /**
     * setClearList empties these, but a successful home response then replaces both references
     * with the lists parsed from the response.
     */
    private var homeImgArrList: MutableList<HomeGoodsBean.HomeImgArrBean> = arrayListOf()
    private var goodsarrList: MutableList<HomeGoodsBean.GoodsArrBean> = arrayListOf()
    /**
     * Fields without the 1 suffix hold the countdown started with state 1; they are split by
     * toTimerTask and decremented by computeTime(1).
     */
    private var mDay: Long = 0 //秒杀剩余天数
    private var mHour: Long = 0 //秒杀剩余小时
    private var mMin : Long= 0 //秒杀剩余分钟
    private var mSecond : Long= 0 //秒杀剩余秒
    /**
     * Fields with the 1 suffix hold the countdown started with state 2, which is also shown in the
     * tv_*_cuxiao views.
     */
    private var mDay1 : Long= 0//促销剩余天数
    private var mHour1 : Long= 0 //促销剩余小时
    private var mMin1 : Long= 0 //促销剩余分钟
    private var mSecond1 : Long= 0 //促销剩余秒
    /**
     * startRun cancels and replaces these Timers each time a countdown starts, and onDestroyView
     * sets them to null; startRun recreates them as needed.
     */
    private var mTimer: Timer? = Timer()//秒杀计时器
    private var mTimer1: Timer? = Timer()//促销计时器
    /**
     * Holds the running LocationClient so that the next initlocation call can stop it before
     * starting another.
     */
    private var locationClient: LocationClient? = null
    /**
     * Timer threads cannot touch views, so each tick is posted here and handled on the Looper of
     * the thread that built the fragment; message what 1 or 2 selects the countdown.
     */
    private val timeHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The state 1 countdown writes no views here; it only counts down, and when every
            // field reaches zero it stops its timer and reloads the whole screen.
            if (msg.what == 1) {
                computeTime(1)
                if (mSecond <= 0 && mDay <= 0 && mHour <= 0 && mMin <= 0) {
                    mTimer!!.cancel()
                    loadView()
                }
            } else if (msg.what == 2) {
                // Decrements first, then redraws the four fields as two-digit text, then checks
                // for the end.
                computeTime(2)
                tv_day_cuxiao.text = getTv(mDay1)
                tv_hour_cuxiao.text = getTv(mHour1)
                tv_minute_cuxiao.text = getTv(mMin1)
                tv_second_cuxiao.text = getTv(mSecond1)
                // All four fields are checked because computeTime resets every field to zero once
                // the count would go below zero.
                if (mSecond1 <= 0 && mDay1 <= 0 && mHour1 <= 0 && mMin1 <= 0) {
                    tv_cuxiao.text = "已结束"
                    mTimer1!!.cancel()
                    loadView()
                }
            }
        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_home2

    /**
     * Sets a light status bar in the primary colour, then starts the request chain and wires the
     * static click listeners.
     */
    override fun initView(){
        StatusBarUtil.StatusBarLightMode(activity)
        StatusBarUtil.setStatusBarColor(activity, R.color.colorPrimary)
        // Also called by pull-to-refresh and by timeHandler when a countdown ends, so every reload
        // follows the same chain.
        loadView()
        initlistener()

    }

    /**
     * Builds a fresh client on each call. Addresses are requested in bd09ll coordinates, and with
     * a 2000 ms scan span the listener fires repeatedly, rewriting the city label each time.
     */
    private fun initlocation() {
        val location = LocationClient(activity)
        // The client's current options are changed in place and then assigned back, because the
        // client applies them through that setter.
        val option = location.locOption
        option.isOpenGps = true
        option.setIsNeedAddress(true)
        option.coorType = "bd09ll"
        option.prodName = "LocationDemo"
        option.setAddrType("all")
        option.setIsNeedLocationDescribe(true)
        // A nonzero span makes the SDK deliver a location every 2000 ms until stop is called,
        // rather than a single fix.
        option.setScanSpan(2000)//设置发起定位请求的间隔
        location.locOption = option
        location.registerLocationListener(object : BDLocationListener {
            override fun onReceiveLocation(bdLocation: BDLocation?) {
                if (bdLocation == null) {
                    showToast("定位失败")
                    return
                }
                Log.e("hel", "initlocation: " + bdLocation.latitude)
                Log.e("hel", "initlocation: " + bdLocation.city)
                fragment_home_location.text = bdLocation.city
            }

        })
        // Stops the previous client before replacing it, so repeated loads leave only one running
        // client.
        locationClient?.stop()
        locationClient = location
        location.start()//开始定位
    }

    /**
     * Registers listeners that do not depend on server data; loadView registers the shortcut
     * listeners separately.
     */
    private fun initlistener() {

        //去搜索界面
        ll_search.setOnClickListener {
            // Search is opened with both filter extras empty, unlike the shortcut rows, which pass
            // only goodsClassId.
            startActivity(Intent(activity, SearchProuctActivity::class.java)
                .putExtra("carTypeId", "")
                .putExtra("goodsClassId", ""))
        }
        //上拉下拉，刷新加载
        scroll_mine.setOnRefreshListener { loadView() }
        // ll_qg_task becomes visible only when getCurrentTime finds a non-null qgStartSign, so
        // taps are ignored until then.
        ll_cuxiao.setOnClickListener {
            //抢购任务显示时才进入促销页
            if (ll_qg_task.visibility == View.VISIBLE){
                startActivity(Intent(activity, BuyingSalesActivity::class.java))
            }
        }

        // The cast and !! throw if the host is null or is not a MainActivity.
        img_jifen_mall.setOnClickListener{
            (activity as MainActivity?)!!.setRadio(2)
        }

        //消息
        iv_xiaoxi.setOnClickListener { startActivity(Intent(activity, SystemMsgActivity::class.java)) }

        //扫描出库
        tv_chuku_scan.setOnClickListener {
            startActivity(Intent(activity, ZBarChuKuScanActivity::class.java))
        }

        //扫描入库
        tv_ruku_scan.setOnClickListener {
            startActivity(Intent(activity, ZBarRuKuScanActivity::class.java))
        }

        //日销量
        ll_day_sale.setOnClickListener {
            startActivity(Intent(activity, ChukuListActivity::class.java))
        }
        //月销量
        ll_month_sale.setOnClickListener {
            startActivity(Intent(activity, ChukuListActivity::class.java))
        }
        //年销量
        ll_year_sale.setOnClickListener {
            startActivity(Intent(activity, ChukuListActivity::class.java))
        }
        //月累计入库
        ll_month_import.setOnClickListener {
            startActivity(Intent(activity, RukuListActivity::class.java))
        }
        //年累计入库
        ll_year_import.setOnClickListener {
            startActivity(Intent(activity, RukuListActivity::class.java))
        }
        //当前库存
        ll_current_kucun.setOnClickListener {
            startActivity(Intent(activity, StoreListActivity::class.java))
        }

        // ll_jd is hidden or shown by loadView and getCurrentTag; this only decides how the store
        // page opens.
        ll_jd.setOnClickListener {
            // If the store app package is installed, opens its deep link in a new task; otherwise
            // opens the web page in whatever handles ACTION_VIEW.
            if (AppUtils.isInstallApp("com.jingdong.app.mall")) {
                //打开京东App
                val uri = Uri.parse("openApp.jdMobile://virtual?params={\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\"10371973\",\"sourceType\":\"M_sourceFrom\",\"sourceValue\":\"dp\"}")
                startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                //打开京东网页
                val uri = Uri.parse("https://mall.jd.com/index-10371973.html?from=app")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
        img_channel.setOnClickListener { startActivity(Intent(activity, ChannelActivity::class.java)) }
        ll_miaosha.setOnClickListener { startActivity(Intent(activity, LimitKillActivity::class.java)) }

    }

    /**
     * Entry point for every refresh. It fixes the shortcut rows synchronously, then starts the
     * request chain through getCurrentTag, which always ends in setHome.
     */
    fun loadView() {
        // Clears the previous load's lists before any request returns.
        setClearList()
        val user = mLoginManager!!.user!!
        val currentOperatorComId = user.currentOperatorComId
        // With an empty id neither branch runs, so the rows keep their current visibility and no
        // shortcut listener is set.
        if (!TextUtils.isEmpty(currentOperatorComId)) {
            // Operator id "1" gets the second row with seven shortcuts and a hidden ll_jd; any
            // other id gets the first row with five.
            if (currentOperatorComId == "1") {
                ll_tire_1.visibility = View.GONE
                ll_tire_2.visibility = View.VISIBLE
                ll_jd.visibility = View.GONE
                // Each shortcut opens search with one fixed goodsClassId; setting a listener again
                // on reload replaces the earlier one.
                rl_bottom_11.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "3370536605263248955"))
                }
                rl_bottom_12.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "1013945516938051976"))
                }
                rl_bottom_13.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "5580354255668492964"))
                }
                rl_bottom_14.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "3222273304784908851"))
                }
                rl_bottom_15.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "6411760854889613785"))
                }
                rl_bottom_16.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "5347695423288723260"))
                }
                rl_bottom_17.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "5182088135757706987"))
                }

            } else {
                // ll_jd is left unchanged here; for these users only getCurrentTag can make it
                // visible.
                ll_tire_1.visibility = View.VISIBLE
                ll_tire_2.visibility = View.GONE
                rl_bottom_1.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "2303442766577580924"))
                }
                rl_bottom_2.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "2216600673930558615"))
                }
                rl_bottom_3.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "980179981930903102"))
                }
                rl_bottom_4.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "4307619555905026744"))
                }
                rl_bottom_5.setOnClickListener {
                    startActivity(Intent(activity, SearchProuctActivity::class.java)
                        .putExtra("goodsClassId", "7027356847045915694"))
                }
            }
        }

        // Runs last, so the home request starts only after the tag list answers or fails.
        getCurrentTag()//京东商城标签验证
    }

    /**
     * Empties the list objects without replacing them; any holder of the old references sees empty
     * lists.
     */
    private fun setClearList() {
        homeImgArrList.clear()
        goodsarrList.clear()
    }

    /**
     * Removes queued ticks before cancelling the timers so that no message reaches views that no
     * longer exist. Nulling the timers lets startRun create new ones when the view is rebuilt.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (auto_text != null) {
            auto_text.stopScroll()
        }
        locationClient?.stop()
        timeHandler.removeMessages(1)
        timeHandler.removeMessages(2)
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer = null
        }
        if (mTimer1 != null) {
            mTimer1!!.cancel()
            mTimer1!!.purge()
            mTimer1 = null
        }
    }

    /**
     * auto_text may still be non-null if the view was not destroyed first, so scrolling is stopped
     * again here.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (auto_text != null) {
            auto_text.stopScroll()
        }
    }

    /**
     * Does nothing for a logged-out user, so neither the refresh indicator nor the progress dialog
     * is dismissed by this path.
     */
    private fun setHome() {
        val user = mLoginManager!!.user!!
        if (user.isLogin){
            mService!!.home().enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>, data: String) {
                    // Responses may arrive after the view is destroyed; the synthetic view lookups
                    // below need a live view.
                    if (view == null) return
                    bean = JsonUtils.parse(data, HomeGoodsBean::class.java)
                    // Replaces the lists with the response's own lists; initBanner reads
                    // homeImgArrList right after.
                    goodsarrList = bean.goodsArr
                    homeImgArrList = bean.homeImgArr

                    val directChannel = bean.directChannel
                    val directChannelStartSign = directChannel.directChannelStartSign
                    // The channel image shows only when directChannelStartSign equals "1"; empty,
                    // null or any other value hides it.
                    if (TextUtils.isEmpty(directChannelStartSign) || directChannelStartSign != "1") {
                        img_channel.visibility = View.GONE
                    } else {
                        img_channel.visibility = View.VISIBLE
                    }
                    // Order matters: the banner must read the new homeImgArrList, and the
                    // countdowns need bean set before getCurrentTime runs.
                    dismissProgressDialog()
                    initBanner()
                    initTopData()
                    //获取首页消息
                    getHomePageNews()
                    //关闭下拉刷新
                    scroll_mine.onRefreshComplete()
                    // With no sales block, the placeholder stays and no countdown is started.
                    val salesBean = bean.sales
                    if (salesBean != null) {
                        getCurrentTime(salesBean)
                    } else {
                        tv_qidai_qg.visibility = View.VISIBLE
                        ll_qg_task.visibility = View.GONE
                    }
                    // Location starts on both success and error, so the city label updates even
                    // when home data fails.
                    initlocation()
                }

                // Errors still end the refresh animation, so the pull gesture is not left
                // spinning.
                override fun onError(call: Call<String>, code: Int, msg: String) {
                    if (view == null) return
                    //关闭下拉刷新
                    scroll_mine.onRefreshComplete()
                    showToast(msg)
                    dismissProgressDialog()
                    initlocation()
                }
            })
        }
    }

    /**
     * The response is currently ignored in both callbacks; the request runs only for logged-in
     * users.
     */
    private fun getHomePageNews() {
        val user = mLoginManager!!.user!!
        if (user.isLogin){
            mService!!.getHomePageNews().enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>, data: String) {
                }

                override fun onError(call: Call<String>, code: Int, msg: String) {
                }
            })
        }
    }

    /**
     * Fetches the day, month and year sales counts, the month and year stock-in counts and the
     * current stock count, then shows each one as text.
     */
    private fun initTopData() {
        mService!!.homeTop(App.getAccessToken(), App.getCompanyId()).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>, data: String) {
                if (view == null) return
                Log.e("hel", "onSuccess: " + data)
                // Each key is optional, and a missing key leaves its view's previous text.
                // Malformed JSON is logged, and any views set before the error keep their new
                // values.
                try {
                    val jsonObject = JSONObject(data)
                    if (jsonObject.has("daySellNum")) {
                        val daySellNumStr = jsonObject.getString("daySellNum")
                        tv_sale_day.text = daySellNumStr
                    }
                    if (jsonObject.has("monthSellNum")) {
                        val monthSellNumStr = jsonObject.getString("monthSellNum")
                        tv_sale_month.text = monthSellNumStr

                    }
                    if (jsonObject.has("yearSellNum")) {
                        val yearSellNumStr = jsonObject.getString("yearSellNum")
                        tv_sale_year.text = yearSellNumStr

                    }
                    if (jsonObject.has("monthInStoreNum")) {
                        val monthInStoreNumStr = jsonObject.getString("monthInStoreNum")
                        tv_import_month.text = monthInStoreNumStr

                    }
                    if (jsonObject.has("yearInStoreNum")) {
                        val yearInStoreNumStr = jsonObject.getString("yearInStoreNum")
                        tv_import_year.text = yearInStoreNumStr

                    }
                    if (jsonObject.has("storeNum")) {
                        val storeNumStr = jsonObject.getString("storeNum")
                        tv_import_current.text = storeNumStr
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onError(call: Call<String>, code: Int, msg: String) {
                showToast(msg)
                dismissProgressDialog()
            }
        })
    }

    /**
     * Handles both the empty and the non-empty image list. In both cases the banner is 2/5 of the
     * screen width high; for example, a 1080 px screen gives a 432 px banner.
     */
    private fun initBanner() {
        bn_lunbo.setOnBannerListener { }

        // Cleared first so that a reload does not append to the previous URLs.
        imageUrl.clear()

        //循环取出图片
        for (i in homeImgArrList.indices) {
            val imgPathBean = homeImgArrList[i]
            imageUrl.add(imgPathBean.imgUrl)
        }

        // With no images, the default image takes the banner's place at the same height.
        if (imageUrl.size <= 0) {
            bn_lunbo.visibility = View.GONE
            img_default_banner.visibility = View.VISIBLE
            val screenWidth = DensityUtils.getScreenWidth(mContext)
            val bannerLayoutParams = img_default_banner.layoutParams
            val bannerHeight = screenWidth * 2 / 5
            bannerLayoutParams.height = bannerHeight
            img_default_banner.layoutParams = bannerLayoutParams

            val topLayoutParams = ll_top.layoutParams
            // The top block is 56 dp plus the banner plus ll_title's current height; the title
            // height is 0 if the title has not been laid out yet.
            topLayoutParams.height = DensityUtils.dp2px(mContext, 56f) + bannerHeight + ll_title.height
            ll_top.layoutParams = topLayoutParams

        }
        // Runs even when the list is empty, so the hidden banner is also resized and given the
        // empty list.
        if (bn_lunbo != null) {
            bn_lunbo.setImageLoader(GlideImageLoader())
            bn_lunbo.update(imageUrl)
            val screenWidth = DensityUtils.getScreenWidth(mContext)
            val bannerLayoutParams = bn_lunbo.layoutParams
            val bannerHeight = screenWidth * 2 / 5
            bannerLayoutParams.height = bannerHeight
            bn_lunbo.layoutParams = bannerLayoutParams

            val topLayoutParams = ll_top.layoutParams
            topLayoutParams.height = DensityUtils.dp2px(mContext, 56f) + bannerHeight + ll_title.height
            ll_top.layoutParams = topLayoutParams
        }
    }

    //jd
    private fun getCurrentTag(){
        // Requests the tag list; both callbacks continue to setHome, so a failure here does not
        // stop the home data.
        mService!!.TagList(1, "").enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                if (view == null) return
                val bean = JsonUtils.parse(data, ProductAttrListBean::class.java)
                val tagArr = bean.tagArr
                val user = mLoginManager!!.user!!
                val currentOperatorComId = user.currentOperatorComId
                // The operator id is read again from the current user, so the rule matches
                // loadView: id "1" always hides ll_jd.
                if (!TextUtils.isEmpty(currentOperatorComId) && currentOperatorComId == "1") {
                    ll_jd.visibility = View.GONE
                } else
                    for (tagListBean in tagArr) {
                        // The first tag whose name contains the literal shows ll_jd; when no tag
                        // matches, the visibility is left as it was.
                        if (tagListBean.name.contains("回力")) {
                            ll_jd.visibility = View.VISIBLE
                            break
                        }
                    }
                // Continues the chain: home data loads only after the tag check.
                setHome()
            }

            // Skips the tag check but still loads home data; this path has no view check, because
            // setHome checks the view in its own callbacks.
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                setHome()
            }
        })
    }

    //获取时间，并计算促销时间差
    private fun getCurrentTime(salesBean: HomeGoodsBean.SalesBean) {
        // The server's current time is preferred. On failure the device clock is used instead, via
        // System.currentTimeMillis, so the server data must be a millisecond Long string as well.
        mService!!.GetCurrentTime().enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>, data: String) {
                if (view == null) return
                // The state 1 countdown starts only when msStartSign is non-null; toTimerTask then
                // picks the end time if the sign is "1" and the start time otherwise.
                if (salesBean.msStartSign != null) {
                    toTimerTask("" + salesBean.msBeginTime, "" + salesBean.msEndTime, data, 1, salesBean.msStartSign)
                }
                // The qg check reads bean.sales, not the salesBean parameter, while its begin and
                // end times come from the parameter.
                val salesBean2 = bean.sales
                if (salesBean2.qgStartSign == null) {
                    tv_qidai_qg.visibility = View.VISIBLE
                    ll_qg_task.visibility = View.GONE
                } else {
                    tv_qidai_qg.visibility = View.GONE
                    ll_qg_task.visibility = View.VISIBLE
                    toTimerTask("" + salesBean.qgBeginTime, "" + salesBean.qgEndTime, data, 2, salesBean.qgStartSign)
                }
            }

            // Same branching as onSuccess, with the device clock standing in for the server time.
            override fun onError(call: Call<String>, code: Int, msg: String) {
                if (view == null) return
                if (salesBean.msStartSign != null) {
                    // Begin and end values are turned into strings with "" +, so a null becomes
                    // "null" and toLong throws NumberFormatException.
                    toTimerTask("" + salesBean.msBeginTime, "" + salesBean.msEndTime, "" + System.currentTimeMillis(), 1, salesBean.msStartSign)
                }
                val salesBean2 = bean.sales
                if (salesBean2.qgStartSign == null) {
                    tv_qidai_qg.visibility = View.VISIBLE
                    ll_qg_task.visibility = View.GONE
                } else {
                    tv_qidai_qg.visibility = View.GONE
                    ll_qg_task.visibility = View.VISIBLE
                    toTimerTask("" + salesBean.qgBeginTime, "" + salesBean.qgEndTime, System.currentTimeMillis().toString(), 2, salesBean.qgStartSign)
                }
            }
        })
    }

    /**
     * msStartSign "1" counts down to stopDates, labelled as time to the end; any other value
     * counts down to startDates, labelled as time to the start. state 1 fills the unsuffixed
     * fields and state 2 the suffixed ones. All three time strings are epoch milliseconds.
     */
    private fun toTimerTask(startDates: String, stopDates: String, currentTime: String, state: Int, msStartSign: String?) {
        Log.e("hel", msStartSign + state)
        // The four branches differ only in the target time, the fields written and, for state 2,
        // the label.
        if (msStartSign == "1") {
            if (state == 1) {
                // Whole seconds remaining, truncated toward zero. A target already in the past
                // gives a negative value, which computeTime resets to zero on the first tick.
                val seconds = (stopDates.toLong() - currentTime.toLong()) / 1000
                // DecimalFormat("00") pads to two digits and toLong parses the result back, so the
                // field keeps the plain integer value.
                mDay = DecimalFormat("00").format(seconds / 86400).toLong()
                // Hours are taken from total hours minus whole days. For 93784 s: day 1, hour 26 -
                // 24 = 2.
                mHour = DecimalFormat("00").format(seconds / 3600 - mDay * 24).toLong()
                // Minutes come from the remainder within the hour. For 93784 s: 93784 % 3600 =
                // 184, and 184 / 60 = 3.
                mMin = DecimalFormat("00").format(seconds % 3600 / 60).toLong()
                mSecond = DecimalFormat("00").format(seconds % 3600 % 60).toLong()
                startRun(1)
            }else {
                //计算时间差，倒计时
                val seconds = (stopDates.toLong() - currentTime.toLong()) / 1000
                tv_cuxiao.text = "距结束"
                mDay1 = DecimalFormat("00").format(seconds / 86400).toLong()
                mHour1 = DecimalFormat("00").format(seconds / 3600 - mDay1 * 24).toLong()
                mMin1 = DecimalFormat("00").format(seconds % 3600 / 60).toLong()
                mSecond1 = DecimalFormat("00").format(seconds % 3600 % 60).toLong()
                startRun(2)
            }
        }else {
            if (state == 1) {
                // Counts down to the start time instead; the same split applies, so 93784 s
                // becomes 1 day 02:03:04.
                val seconds = (startDates.toLong() - currentTime.toLong()) / 1000
                mDay = DecimalFormat("00").format(seconds / 86400).toLong()
                mHour = DecimalFormat("00").format(seconds / 3600 - mDay * 24).toLong()
                mMin = DecimalFormat("00").format(seconds % 3600 / 60).toLong()
                mSecond = DecimalFormat("00").format(seconds % 3600 % 60).toLong()
                startRun(1)
            }else {
                //计算时间差，倒计时
                val seconds = (startDates.toLong() - currentTime.toLong()) / 1000
                // Only the state 2 countdown has a label; state 1 writes no view.
                tv_cuxiao.text = "距开始"
                mDay1 = DecimalFormat("00").format(seconds / 86400).toLong()
                mHour1 = DecimalFormat("00").format(seconds / 3600 - mDay1 * 24).toLong()
                mMin1 = DecimalFormat("00").format(seconds % 3600 / 60).toLong()
                mSecond1 = DecimalFormat("00").format(seconds % 3600 % 60).toLong()
                startRun(2)
            }
        }
    }

    /**
     * Pads to two characters for display: 7 becomes "07" and 12 stays "12".
     */
    private fun getTv(value: Long): String {
        return if (value >= 10) "" + value else "0" + value
    }

    /**
     * Starting a countdown again replaces the old one, and a pending tick from the old timer is
     * removed first. With a period of 1000 ms and a delay of 0, the first tick fires at once, so
     * the shown value starts one second below the computed one.
     */
    private fun startRun(type: Int) {
        if (type == 1) {
            // Queued ticks from the previous timer are removed, so one countdown never decrements
            // twice for the same second.
            timeHandler.removeMessages(1)
            if (mTimer != null) {
                mTimer!!.cancel()
                mTimer!!.purge()
                mTimer = null
            }
            if (mTimer == null) {
                mTimer = Timer()
            }
            // The task only posts a message; all field and view changes happen in timeHandler.
            mTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    val message = Message.obtain()
                    message.what = 1
                    timeHandler.sendMessage(message)
                }
            }, 0, 1000)
        }else {
            // Same restart steps for the state 2 timer and its message code.
            timeHandler.removeMessages(2)
            if (mTimer1 != null) {
                mTimer1!!.cancel()
                mTimer1!!.purge()
                mTimer1 = null
            }
            if (mTimer1 == null) {
                mTimer1 = Timer()
            }
            mTimer1!!.schedule(object : TimerTask() {
                override fun run() {
                    val message = Message.obtain()
                    message.what = 2
                    timeHandler.sendMessage(message)
                }
            }, 0, 1000)
        }
    }

    /**
     * Subtracts one second with borrowing across seconds, minutes, hours and days; type 1 uses the
     * unsuffixed fields and type 2 the suffixed ones.
     */
    private fun computeTime(type: Int) {
        if (type == 1) {
            // Example: 1 day 00:00:00 borrows down to 0 days 23:59:59. At 0 days 00:00:00 the day
            // would go negative, so every field is set to 0.
            mSecond--
            if (mSecond < 0) {
                mMin--
                mSecond = 59
                // A borrow from minutes refills minutes to 59 and takes one hour, which can itself
                // borrow from days.
                if (mMin < 0) {
                    mMin = 59
                    mHour--
                    if (mHour < 0) {
                        mHour = 23
                        mDay--
                        if (mDay < 0) {
                            // 倒计时结束
                            mMin = 0
                            mSecond = 0
                            mHour = 0
                            mDay = 0
                        }
                    }
                }
            }
        }else {
            // Same borrowing on the suffixed fields; the handler then shows them and ends the
            // countdown once all four are zero.
            mSecond1--
            if (mSecond1 < 0) {
                mMin1--
                mSecond1 = 59
                if (mMin1 < 0) {
                    mMin1 = 59
                    mHour1--
                    if (mHour1 < 0) {
                        mHour1 = 23
                        mDay1--
                        if (mDay1 < 0) {
                            // 倒计时结束
                            mMin1 = 0
                            mSecond1 = 0
                            mHour1 = 0
                            mDay1 = 0
                        }
                    }
                }
            }
        }

    }
}
