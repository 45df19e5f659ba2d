/*
 * Shows a home screen that loads data, fills several views with it and runs two countdown timers.
 * initView starts a location lookup, calls loadView and wires click listeners. loadView clears the
 * lists and calls setHome. When logged in, setHome requests the home data, and its success
 * callback starts the banner, sales-summary, news, category-grid and goods-grid setup, then
 * getCurrentTime. getCurrentTime passes sale dates to toTimerTask, which splits the remaining
 * seconds into the mDay/mHour/mMin/mSecond fields or their "1" twins. startRun then ticks those
 * fields down once a second through timeHandler, and onDestroyView cancels both Timers and any
 * queued ticks.
 */
package com.zc.sq.shop.ui.fragment.home

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.tripbus.base.BaseFragment

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.GoodsAdapter
import com.zc.sq.shop.adapter.GridViewAdapter2
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.HomeGoodsBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.main.MainActivity
import com.zc.sq.shop.ui.mall.buysale.BuyingSalesActivity
import com.zc.sq.shop.ui.mall.limit.LimitKillActivity
import com.zc.sq.shop.ui.search.SearchProuctActivity
import com.zc.sq.shop.ui.systemmsg.SystemMsgActivity
import com.zc.sq.shop.ui.zbar.chuku.ZBarChuKuScanActivity
import com.zc.sq.shop.ui.zbar.ruku.ZBarRuKuScanActivity
import com.zc.sq.shop.utils.GlideImageLoader
import com.zc.sq.shop.view.AutoScrollTextView
import com.zc.sq.shop.view.MyGridview
import com.zc.sq.shop.view.PullToRefreshBase
import com.zc.sq.shop.view.PullToRefreshScrollView

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * Some callbacks return early when view is null, because a network reply can arrive after the view
 * is destroyed; code that calls requireView() without that check throws IllegalStateException in
 * that case.
 */
class HomeFragment(): BaseFragment() {

    /**
     * Countdown fields for the *_miaosha views, driven by message 1. toTimerTask sets them,
     * computeTime decrements them, and timeHandler displays them.
     */
    private var mHour = 0L
    private var mMin = 0L
    private var mSecond = 0L
    private var mDay = 0L
    /**
     * Countdown fields for the *_cuxiao views, driven by message 2. They are handled the same way
     * as the fields above but are kept separate so both countdowns can run at once.
     */
    private var mHour1 = 0L
    private var mMin1 = 0L
    private var mSecond1 = 0L
    private var mDay1 = 0L
    /**
     * Banner image URLs. initBanner clears and rebuilds this list on each load, in the same order
     * as homeImgArrList.
     */
    private val imageUrl = ArrayList<String>()
    /**
     * After a successful load these three fields point at the bean's own lists, so setClearList
     * empties those lists, which the adapters also hold, until the next response replaces them.
     */
    private var goodsarrList = mutableListOf<HomeGoodsBean.GoodsArrBean>()
    private var homeImgArrList = mutableListOf<HomeGoodsBean.HomeImgArrBean>()
    private var classArrBeanList = mutableListOf<HomeGoodsBean.ClassArrBean>()
    /**
     * Assigned only in setHome's success callback, so it is uninitialised before the first
     * successful load.
     */
    private lateinit var adapter:GoodsAdapter
    private lateinit var gridViewAdapter2:GridViewAdapter2
    /**
     * Read again inside getCurrentTime's callbacks. That request is only sent after this field has
     * been assigned.
     */
    private lateinit var bean: HomeGoodsBean
    /**
     * Created eagerly, replaced by startRun on every countdown start, and set to null by
     * onDestroyView.
     */
    private var mTimer:Timer? = Timer()
    private var mTimer1:Timer? = Timer()
    /**
     * Holds the running client so the next initlocation call can stop it before starting a
     * replacement, leaving at most one active client.
     */
    private var locationClient: LocationClient? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Location starts before data loading, and listeners are wired last. requireView() is used
     * throughout, so this must run after the fragment's view exists.
     */
    override fun initView() {
        StatusBarUtil.StatusBarLightMode(activity)
        StatusBarUtil.setStatusBarColor(activity, R.color.colorPrimary)
        initlocation()
        loadView()
        initlistener()
    }

    /**
     * Called from initView and again after every home load, whether it succeeds or fails. Each
     * call builds a fresh client with GPS, address and location description enabled. The listener
     * writes only the city name into fragment_home_location. A null result shows a toast and
     * leaves the text unchanged.
     */
    private fun initlocation() {
        var client = LocationClient(activity)
        var option = client.locOption
        option.isOpenGps = true
        option.isIsNeedAddress = true//设置需包含地址信息
        option.coorType = "bd09ll" //百度经纬度坐标
        option.prodName = "LocationDemo" //产品线名称
        option.addrType = "all"
        option.isIsNeedLocationDescribe = true //需要位置描述信息
        client.locOption = option
        client.registerLocationListener(object : BDLocationListener {
            override fun onReceiveLocation(location: BDLocation?) {
                if (location == null) {
                    showToast("定位失败")
                    return
                }
                val City = location.getCity()
                requireView().findViewById<TextView>(R.id.fragment_home_location).text = City
            }
        })
        // Stops the previous client before the new one is stored and started, so repeated loads do
        // not leave several clients reporting.
        locationClient?.stop()
        locationClient = client
        client.start()
    }

    private fun initlistener() {
        requireView().findViewById<LinearLayout>(R.id.ll_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // Opens the search screen with an empty carTypeId extra.
                startActivity(Intent(activity, SearchProuctActivity::class.java).putExtra("carTypeId",""))
            }

        })
        // Pull-to-refresh reloads everything. The refresh indicator is finished inside setHome's
        // callbacks.
        requireView().findViewById<PullToRefreshScrollView>(R.id.scroll_mine).setOnRefreshListener(object :PullToRefreshBase.OnRefreshListener<ScrollView>{
            override fun onRefresh(refreshView: PullToRefreshBase<ScrollView>?) {
                loadView()
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_cuxiao).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity, BuyingSalesActivity::class.java))
            }
        })
        requireView().findViewById<LinearLayout>(R.id.ll_miaosha).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity, LimitKillActivity::class.java))
            }
        })
        // Assumes the host activity is MainActivity; any other host makes this cast throw
        // ClassCastException.
        requireView().findViewById<RelativeLayout>(R.id.rl_jifen_mall).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as MainActivity).setRadio(2)
            }
        })
        requireView().findViewById<RelativeLayout>(R.id.rl_prouct_zhanshi).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as MainActivity).setRadio(1)
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_xiaoxi).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity,SystemMsgActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.tv_chuku_scan).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity, ZBarChuKuScanActivity::class.java))
            }
        })
        requireView().findViewById<TextView>(R.id.tv_ruku_scan).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                startActivity(Intent(activity, ZBarRuKuScanActivity::class.java))
            }
        })
    }

    /**
     * Public entry point for a full reload. The lists are cleared before the request, so views
     * that redraw in between see empty data.
     */
    fun loadView() {
        setClearList()
        setHome()
    }

    private fun setClearList() {
        goodsarrList.clear()
        homeImgArrList.clear()
        classArrBeanList.clear()
    }

    /**
     * Queued messages 1 and 2 are removed so no tick already posted touches the destroyed view,
     * and the Timers are cancelled so no new ticks are posted. Setting them to null makes startRun
     * create fresh Timers if a countdown restarts.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (view?.findViewById<AutoScrollTextView>(R.id.auto_text) != null) {
            view?.findViewById<AutoScrollTextView>(R.id.auto_text)?.stopScroll()
        }
        locationClient?.stop()
        timeHandler.removeMessages(1)
        timeHandler.removeMessages(2)
        if(mTimer != null){
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer = null
        }
        if(mTimer1 != null){
            mTimer1!!.cancel()
            mTimer1!!.purge()
            mTimer1 = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (view?.findViewById<AutoScrollTextView>(R.id.auto_text) != null) {
            view?.findViewById<AutoScrollTextView>(R.id.auto_text)?.stopScroll()
        }
    }

    /**
     * Does nothing when the user is not logged in, so no request is sent and neither callback
     * runs.
     */
    private fun setHome() {
        if(mLoginManager!!.getUser()!!.isLogin){
            mService!!.home().enqueue(object :HICallback(){
                override fun onSuccess(call: Call<String>, data: String) {
                    if (view == null) return
                    // The lists below are taken by reference from the parsed bean, not copied.
                    bean = JsonUtils.parse(data, HomeGoodsBean::class.java)
                    goodsarrList = bean.goodsArr
                    homeImgArrList = bean.homeImgArr
                    classArrBeanList = bean.classArr
                    dismissProgressDialog()

                    // These calls must come after the three list fields are replaced, since each
                    // one reads them. initTopData and getHomePageNews start separate requests
                    // whose replies arrive later.
                    initBanner()
                    initTopData()
                    getHomePageNews()
                    setGridView()
                    requireView().findViewById<PullToRefreshScrollView>(R.id.scroll_mine).onRefreshComplete()
                    // A new adapter and layout manager are built on every load, two columns wide,
                    // over the list just received.
                    adapter = GoodsAdapter(goodsarrList, activity)
                    var manager = GridLayoutManager(activity,2)
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).layoutManager = manager
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).adapter = adapter
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).isNestedScrollingEnabled = false
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).setHasFixedSize(true)
                    requireView().findViewById<RecyclerView>(R.id.rv_goods).isFocusable = false
                    adapter.notifyDataSetChanged()
                    // The sales object is handed to getCurrentTime, which needs the server clock
                    // before it can work out the countdowns.
                    var selesBean:HomeGoodsBean.SalesBean = bean.sales
                    getCurrentTime(selesBean)
                    initlocation()

                }

                // On failure the refresh indicator and progress dialog are still closed, and
                // location is restarted just as on success.
                override fun onError(call: Call<String>, code: Int, msg: String) {
                    if (view == null) return
                    requireView().findViewById<PullToRefreshScrollView>(R.id.scroll_mine).onRefreshComplete()
                    showToast(msg)
                    dismissProgressDialog()
                    initlocation()
                }

            })
        }

    }

    /**
     * The whole response body is used as the scrolling text; nothing is parsed out of it.
     */
    private fun getHomePageNews() {
        if(mLoginManager!!.getUser()!!.isLogin){
            mService!!.getHomePageNews().enqueue(object :HICallback(){
                override fun onSuccess(call: Call<String>, data: String) {
                    if (view == null) return
                    // 首页滚动消息
                    requireView().findViewById<AutoScrollTextView>(R.id.auto_text).text = data
                }

                // Unlike the success path, this callback has no view-null check before showing the
                // toast.
                override fun onError(call: Call<String>, code: Int, msg: String) {
                    showToast(msg)
                }
            })
        }
    }




    /**
     * Builds a one-row horizontal grid with one column per category, giving it a fixed width of
     * columnCount × 99 dp. For example, with 4 categories and density 3.0 the grid is 1188 px
     * wide, each column is 237 px (79 × 3), and the spacing is 20 px. That totals 4×237 + 3×20 =
     * 1008 px, which fits. With no categories, the width and the column count are both 0.
     */
    private fun setGridView() {
        var columnCount = classArrBeanList.size
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        val density = metrics.density
        val params = LinearLayout.LayoutParams(
            (columnCount*99 * density).toInt(), LinearLayout.LayoutParams.FILL_PARENT
        )
        requireView().findViewById<MyGridview>(R.id.grid).layoutParams = params // 设置GirdView布局参数,横向布局的关键
        requireView().findViewById<MyGridview>(R.id.grid).columnWidth = (79 * density).toInt() // 设置列表项宽
        // This spacing is in raw pixels, unlike the dp-scaled widths around it.
        requireView().findViewById<MyGridview>(R.id.grid).horizontalSpacing = 20 // 设置列表项水平间距
        requireView().findViewById<MyGridview>(R.id.grid).stretchMode = GridView.NO_STRETCH
        requireView().findViewById<MyGridview>(R.id.grid).numColumns = columnCount // 设置列数量=列表集合数
        gridViewAdapter2 = GridViewAdapter2(App.getContext(), classArrBeanList)
        requireView().findViewById<MyGridview>(R.id.grid).adapter = gridViewAdapter2 // 设置GridView的适配器
        // A click selects item position+1 in MainActivity and switches it to radio index 2. The
        // offset means category 0 maps to item 1.
        requireView().findViewById<MyGridview>(R.id.grid).onItemClickListener = object :AdapterView.OnItemClickListener{
            override fun onItemClick(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                var classArrBean = classArrBeanList[position]
                (activity as MainActivity).setItem(position+1)
                (activity as MainActivity).setRadio(2)
            }

        }
    }


    /**
     * Sends a request even when the user is not logged in, unlike setHome. Each key is optional,
     * and a missing key leaves that TextView's earlier text unchanged. Malformed JSON only prints
     * a stack trace, so the view stays as it was.
     */
    private fun initTopData() {
        mService!!.homeTop(App.getAccessToken(), App.getCompanyId()).enqueue(object :HICallback(){
            override fun onSuccess(call: Call<String>, data: String) {
                if (view == null) return
                Log.e("hel", "onSuccess: " + data)
                try {
                    val jsonObject = JSONObject(data)
                    if (jsonObject.has("daySellNum")) {
                        val daySellNum = jsonObject.getString("daySellNum")
                        requireView().findViewById<TextView>(R.id.tv_sale_day).text = daySellNum
                    }
                    if (jsonObject.has("monthSellNum")) {
                        val monthSellNum = jsonObject.getString("monthSellNum")
                        requireView().findViewById<TextView>(R.id.tv_sale_month).text =
                            monthSellNum
                    }
                    if (jsonObject.has("yearSellNum")) {
                        val yearSellNum = jsonObject.getString("yearSellNum")
                        requireView().findViewById<TextView>(R.id.tv_sale_year).text = yearSellNum
                    }
                    if (jsonObject.has("monthInStoreNum")) {
                        val monthInStoreNum = jsonObject.getString("monthInStoreNum")
                        requireView().findViewById<TextView>(R.id.tv_import_month).text =
                            monthInStoreNum
                    }
                    if (jsonObject.has("yearInStoreNum")) {
                        val yearInStoreNum = jsonObject.getString("yearInStoreNum")
                        requireView().findViewById<TextView>(R.id.tv_import_year).text =
                            yearInStoreNum
                    }
                    if (jsonObject.has("storeNum")) {
                        val storeNum = jsonObject.getString("storeNum")
                        requireView().findViewById<TextView>(R.id.tv_import_current).text = storeNum
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // This callback has no view-null check before the toast and dialog calls.
            override fun onError(call: Call<String>, code: Int, msg: String) {
                showToast(msg)
                dismissProgressDialog()
            }

        })
    }

    /**
     * Sets a banner click listener that does nothing, then rebuilds the URL list from
     * homeImgArrList in order and hands it to the banner with a Glide-based loader.
     */
    private fun initBanner() {
        requireView().findViewById<Banner>(R.id.bn_lunbo).setOnBannerListener(OnBannerListener { });//轮播点击事件
        imageUrl.clear();
        for (i in 0 until homeImgArrList.size) {
            var homeImgArrBean:HomeGoodsBean.HomeImgArrBean = homeImgArrList.get(i);
            imageUrl.add(homeImgArrBean.imgUrl);
        }
        if(requireView().findViewById<Banner?>(R.id.bn_lunbo) != null){
            requireView().findViewById<Banner?>(R.id.bn_lunbo)?.setImageLoader(GlideImageLoader())
            requireView().findViewById<Banner?>(R.id.bn_lunbo)?.update(imageUrl)
        }

    }

    /**
     * Uses the server's reply as "now". On error it falls back to the device clock, so the
     * countdown may drift by the difference between the two clocks. A null start sign shows the
     * placeholder text and hides the countdown row; any other value shows the row and starts that
     * countdown.
     */
    private fun getCurrentTime(salesBean:HomeGoodsBean.SalesBean) {
        mService!!.GetCurrentTime().enqueue(object :HICallback(){
            override fun onSuccess(call: Call<String>, data: String) {
                if (view == null) return
                //秒杀
                if(salesBean.msStartSign == null){
                    requireView().findViewById<TextView>(R.id.tv_qidai_ms).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_miaosha_task).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.tv_qidai_ms).visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_miaosha_task).visibility = View.VISIBLE
                    toTimerTask("${salesBean.msBeginTime}","${salesBean.msEndTime}",data,1,salesBean.msStartSign)
                }
                //促销
                var sales: HomeGoodsBean.SalesBean = bean.sales
                if(sales.qgStartSign == null){
                    requireView().findViewById<TextView>(R.id.tv_qidai_qg).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_qg_task).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.tv_qidai_qg).visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_qg_task).visibility = View.VISIBLE
                    toTimerTask("${salesBean.qgBeginTime}","${salesBean.qgEndTime}",data,2,salesBean.qgStartSign)
                }


            }

            override fun onError(call: Call<String>, code: Int, msg: String) {
                if (view == null) return
                //秒杀
                if(salesBean.msStartSign == null){
                    requireView().findViewById<TextView>(R.id.tv_qidai_ms).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_miaosha_task).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.tv_qidai_ms).visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_miaosha_task).visibility = View.VISIBLE
                    toTimerTask("${salesBean.msBeginTime}","${salesBean.msEndTime}","${System.currentTimeMillis()}",1,salesBean.msStartSign)
                }
                //促销
                var sales: HomeGoodsBean.SalesBean = bean.sales
                if(sales.qgStartSign == null){
                    requireView().findViewById<TextView>(R.id.tv_qidai_qg).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_qg_task).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.tv_qidai_qg).visibility = View.GONE
                    requireView().findViewById<LinearLayoutCompat>(R.id.ll_qg_task).visibility = View.VISIBLE
                    toTimerTask("${salesBean.qgBeginTime}","${salesBean.qgEndTime}","${System.currentTimeMillis()}",2,salesBean.qgStartSign)
                }

            }

        })
    }

    /**
     * If the sign is "1" it counts down to the stop date; otherwise it counts down to the start
     * date. All three times must be decimal millisecond strings. Any non-numeric text, including
     * the "null" a string template produces for a null field, makes toLong throw
     * NumberFormatException. state 1 writes the *_miaosha label and fields; any other state writes
     * the cuxiao ones.
     */
    private fun toTimerTask(startDates: String,stopDates:String, currentTime: String,state:Int,msStartSign:String?) {
        if(msStartSign == "1"){
            // Example: 93,784,000 ms left gives 93784 s. That is 93784/86400 = 1 day, 93784/3600 −
            // 24 = 2 hours, (93784 % 3600)/60 = 3 minutes and 93784 % 60 = 4 seconds, shown as 1
            // day 02:03:04.
            var hour_time = (stopDates.toLong() - currentTime.toLong())/1000
            if(state == 1){
                requireView().findViewById<TextView>(R.id.tv_miaosha).text = "距结束"
                // Formatting with "00" and parsing back leaves the number unchanged (5 becomes
                // "05", then 5 again). The two-digit padding for display comes from getTv.
                mDay = DecimalFormat("00").format(hour_time / 86400).toLong()
                mHour = DecimalFormat("00").format((hour_time / (3600) - mDay * 24)).toLong()
                mMin = DecimalFormat("00").format(hour_time % (3600) / (60)).toLong()
                mSecond = DecimalFormat("00").format(hour_time % (60)).toLong()
                startRun(1)
            }else{
                requireView().findViewById<TextView>(R.id.tv_cuxiao).text = "距结束"
                mDay1 = DecimalFormat("00").format(hour_time / 86400).toLong()
                mHour1 = DecimalFormat("00").format((hour_time / (3600) - mDay1 * 24)).toLong()
                mMin1 = DecimalFormat("00").format(hour_time % (3600) / (60)).toLong()
                mSecond1 = DecimalFormat("00").format(hour_time % (60)).toLong()
                startRun(2)
            }

        }else{
            var hour_time = (startDates.toLong() - currentTime.toLong())/1000
            if(state == 1){
                requireView().findViewById<TextView>(R.id.tv_miaosha).text = "距开始"
                mDay = DecimalFormat("00").format(hour_time / 86400).toLong()
                mHour = DecimalFormat("00").format((hour_time / (3600) - mDay * 24)).toLong()
                mMin = DecimalFormat("00").format(hour_time % (3600) / (60)).toLong()
                mSecond = DecimalFormat("00").format(hour_time % (60)).toLong()
                startRun(1)
            }else{
                requireView().findViewById<TextView>(R.id.tv_cuxiao).text = "距开始"
                mDay1 = DecimalFormat("00").format(hour_time / 86400).toLong()
                mHour1 = DecimalFormat("00").format((hour_time / (3600) - mDay1 * 24)).toLong()
                mMin1 = DecimalFormat("00").format(hour_time % (3600) / (60)).toLong()
                mSecond1 = DecimalFormat("00").format(hour_time % (60)).toLong()
                startRun(2)
            }
        }
    }

    /**
     * Pads values below 10 with a leading zero (7 becomes "07"). Values of 10 and above are
     * printed as they are, so 123 days shows as "123".
     */
    private fun getTv(fen:Long): String {
        var tv: String
        tv = if (fen >= 10) {
            "" + fen.toString()
        } else {
            "0$fen"
        }

        return tv
    }


    /**
     * A cancelled java.util.Timer cannot schedule again, so each start builds a new Timer after
     * cancelling the old one. Pending messages of the same type are removed first so ticks from
     * the old Timer are not applied to the new values. The task runs on the Timer's own thread and
     * only posts a message.
     */
    private fun startRun(type:Int) {
        if(type == 1){
            timeHandler.removeMessages(1)
            if (mTimer != null) {
                mTimer!!.cancel()
                mTimer!!.purge()
                mTimer = null
            }
            if (mTimer == null) {
                mTimer = Timer()
            }
            val mTimerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    val message: Message = Message.obtain()
                    message.what = 1
                    timeHandler.sendMessage(message)
                }
            }
            // Zero delay means the first tick runs at once. That tick already subtracts one
            // second, so a countdown set to 02:03:04 first shows 02:03:03.
            mTimer!!.schedule(mTimerTask, 0, 1000)
        }else{
            timeHandler.removeMessages(2)
            if (mTimer1 != null) {
                mTimer1!!.cancel()
                mTimer1!!.purge()
                mTimer1 = null
            }
            if (mTimer1 == null) {
                mTimer1 = Timer()
            }
            val mTimerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    val message: Message = Message.obtain()
                    message.what = 2
                    timeHandler.sendMessage(message)
                }
            }
            mTimer1!!.schedule(mTimerTask, 0, 1000)
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * ticks posted from Timer threads are applied on that thread. Each tick first decrements the
     * fields, then displays them.
     */
    private val timeHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                computeTime(1)
                requireView().findViewById<TextView>(R.id.tv_day_miaosha).text = getTv(mDay)
                requireView().findViewById<TextView>(R.id.tv_hour_miaosha).text = getTv(mHour)
                requireView().findViewById<TextView>(R.id.tv_minute_miaosha).text = getTv(mMin)
                requireView().findViewById<TextView>(R.id.tv_second_miaosha).text = getTv(mSecond)
                // computeTime clamps everything to zero once the days would go negative. So a
                // countdown reaching 0:00:00:00 shows zeros, gets the ended label and cancels its
                // Timer. Any message already queued is still handled afterwards.
                if (mSecond <= 0 && mDay <= 0 && mHour <= 0 && mMin <= 0) {
                    requireView().findViewById<TextView>(R.id.tv_miaosha).text = "已结束"
                    mTimer!!.cancel()
                }
            } else if (msg.what == 2) {
                computeTime(2)
                requireView().findViewById<TextView>(R.id.tv_day_cuxiao).text = getTv(mDay1)
                requireView().findViewById<TextView>(R.id.tv_hour_cuxiao).text = getTv(mHour1)
                requireView().findViewById<TextView>(R.id.tv_minute_cuxiao).text = getTv(mMin1)
                requireView().findViewById<TextView>(R.id.tv_second_cuxiao).text = getTv(mSecond1)
                if (mSecond1 <= 0 && mDay1 <= 0 && mHour1 <= 0 && mMin1 <= 0) {
                    requireView().findViewById<TextView>(R.id.tv_cuxiao).text = "已结束"
                    mTimer1!!.cancel()
                }
            }
        }
    }

    /**
     * Decrements seconds and borrows through minutes, hours and days. For example, 1 day 00:00:00
     * becomes 0 days 23:59:59. From 0 days 00:00:00 every unit underflows and the day goes to −1,
     * so all four fields are reset to 0 instead. Hours wrap to 23 because toTimerTask keeps them
     * within one day.
     */
    private fun computeTime(type: Int) {
        if(type == 1){
            mSecond--
            if (mSecond < 0) {
                mMin--;
                mSecond = 59;
                if (mMin < 0) {
                    mMin = 59
                    mHour--
                    if (mHour < 0) {
                        mHour = 23
                        mDay--
                        if (mDay < 0) {
                            // 倒计时结束
                            mDay = 0;
                            mHour = 0
                            mMin = 0
                            mSecond = 0
                        }
                    }
                }
            }
        }else{
            mSecond1--
            if (mSecond1 < 0) {
                mMin1--;
                mSecond1 = 59;
                if (mMin1 < 0) {
                    mMin1 = 59
                    mHour1--
                    if (mHour1 < 0) {
                        mHour1 = 23
                        mDay1--
                        if (mDay1 < 0) {
                            // 倒计时结束
                            mDay1 = 0;
                            mHour1 = 0
                            mMin1 = 0
                            mSecond1 = 0
                        }
                    }
                }
            }
        }
    }


}
