/*
 * Shows a timed flash-sale screen: it loads sale tags into a title tab bar, and a chosen tag asks
 * for its time sessions through SalesListCallback. getCurrentTime then fetches the server clock,
 * starts a countdown to the session's start or end, and loads that session's goods into mAdapter.
 * The countdown uses a Timer that posts message 1 each second to timeHandler, which changes the
 * shared mDay, mHour, mMin and mSecond fields and writes the four time views. mAdapter is set in
 * initView, and every network response uses it only after that.
 */
package com.zc.sq.shop.ui.mall.limit

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.LimitKillAdapter
import com.zc.sq.shop.bean.KillOrSgSalesBean
import com.zc.sq.shop.bean.KillOrSgTagBean
import com.zc.sq.shop.bean.LimitGoodsBean
import com.zc.sq.shop.http.HICallback

import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_limit_kill.*

import retrofit2.Call

/**
 * 限时秒杀
 */
class LimitKillActivity : BaseActivity(), TabLayout.OnTabSelectedListener,BaseQuickAdapter.OnItemClickListener {
    /**
     * Sale tags from GetLimitTagList, one title tab per entry, in the same order as the tabs.
     */
    private var tagList : List<KillOrSgTagBean>? = null
    /**
     * Time sessions for the current tag, indexed by time_tabLayout's selected position;
     * getCurrentTime and onItemClick both need it filled.
     */
    var salesList : List<KillOrSgSalesBean>? = null
    private var mTimer: Timer? = Timer()
    /**
     * The four countdown parts; toTimerTask sets them and computeTime counts them down one second
     * per tick.
     */
    private var mDay: Long? = 0
    private var mHour: Long? = 0
    private var mMin: Long? = 0
    private var mSecond: Long? = 0
    private lateinit var mAdapter: LimitKillAdapter

    /**
     * timehandler.sendMessage 调用
     */
    @SuppressLint("HandlerLeak")
    private val timeHandler: Handler = object:Handler(){
        // Handler() binds to the looper of the thread that builds the activity, so the timer
        // thread's messages are handled there and may update views.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if(msg.what == 1){
                computeTime()
                tv_day.text = mDay.toString()
                tv_hour.text = getTv(mHour!!)
                tv_minute.text = getTv(mMin!!)
                tv_secound.text = getTv(mSecond!!)
                // The check runs after the decrement, so the timer stops on the tick that shows 0
                // and 00:00:00.
                if(mSecond!!<=0 &&mDay!!<=0 && mHour!!<=0 && mMin!!<=0) {
                    mTimer!!.cancel()
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?:return
        // The cast holds because mAdapter is only given LimitGoodsBean lists.
        val item = adapter.data[position] as LimitGoodsBean
        startActivity(
            Intent(mContext, LimitKillDetailActivity::class.java)
                .putExtra("goodsName", item.goodsId)
                .putExtra("id", item.id)
                .putExtra("parentId", salesList!![time_tabLayout.selectedTabPosition].id)
        )
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Ignores tab events that come before the tag list has loaded.
        tagList?:return
        if(tagList!!.size!=0){
            showProgressDialog("加载中...")
            getSalsList(tagList?.get(title_tabLayout.selectedTabPosition)?.tagId!!)
        }
    }

    /**
     * 获取时间场次
     */
    private fun getSalsList(salsId : String){
        // The session response is handled by SalesListCallback, which gets this activity.
        mService?.GetLimitSalesList(salsId)?.enqueue(SalesListCallback(this))
    }

    /**
     * 获取商品列表
     */
    private fun getGoodsList(salsId : String){
        mService?.GetLimitGoodsList(salsId)?.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // The parsed list replaces the adapter's data as a whole, so goods of the former
                // session are dropped.
                var parseList = JsonUtils.parseList(data, LimitGoodsBean::class.java)
                initAdapter(parseList)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    private fun initAdapter(parseList: List<LimitGoodsBean>) {
        mAdapter.setNewData(parseList)
        mAdapter.notifyDataSetChanged()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // getBrandList starts an async request, so mAdapter below is set before its response can
        // arrive.
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title, "限时秒杀")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        getBrandList()
        rv_goods_list.layoutManager = LinearLayoutManager(mContext,RecyclerView.VERTICAL,false)
        rv_goods_list.addItemDecoration(DividerDecoration(OutdatedUtils.getColor(mContext,R.color.line_driver), DensityUtils.dp2px(mContext,1f)))
        mAdapter = LimitKillAdapter(R.layout.item_listview_limit_kill)
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(rv_goods_list)
    }

    /**
     * 获取商品标签
     */
    private fun getBrandList() {
        mService?.GetLimitTagList()?.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                tagList = JsonUtils.parseList(data, KillOrSgTagBean::class.java)
                if(tagList!!.isNotEmpty()){
                    tagList?.forEach {
                        title_tabLayout.addTab(title_tabLayout.newTab().setText(it.tagName))
                    }
                    // With a single tag the tab bar is hidden, since there is nothing to switch.
                    if(title_tabLayout.tabCount<=1) title_tabLayout.visibility= View.GONE else title_tabLayout.visibility= View.VISIBLE
                    // Tab 0 is selected before the listener is added, so this does not trigger
                    // onTabSelected; the first session list is fetched directly on the next lines
                    // instead.
                    title_tabLayout.getTabAt(0)?.select()
                    title_tabLayout.addOnTabSelectedListener(this@LimitKillActivity)
                    getSalsList(tagList?.get(title_tabLayout.selectedTabPosition)?.tagId!!)
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
            }
        })
    }

    /**
     * The countdown is measured against server time, not the device clock.
     */
    fun getCurrentTime(stopDates: String,startDates:String,state: String) {
        mService?.GetCurrentTime()?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // The countdown starts before the goods request, and the goods list follows the
                // selected time tab.
                toTimerTask(startDates,stopDates,data,state)
                getGoodsList(salesList?.get(time_tabLayout.selectedTabPosition)?.id!!)
            }
            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**
     * The dates are millisecond timestamps given as strings. State "抢购中" counts down to stopDates
     * and "未开始" to startDates. "已结束" shows zeros without a timer, and any other state changes
     * nothing.
     */
    private fun toTimerTask(startDates: String, stopDates: String, currentTime: String?, state: String) {
        if(state == "抢购中"){
            tv_is_end.text = "距本场结束"
            val date = stopDates!!.toLong()
            // Example: stop minus now = 93,784,000 ms, so diff = 93784 s, which gives 1 day,
            // leaving 7384; 2 hours, leaving 184; 3 minutes; 4 seconds.
            var diff = (date - (currentTime?.toLong()!!)) / 1000
            val day : Long = diff / 86400
            // Formatting and parsing back gives the same whole number, so mDay equals day.
            mDay = DecimalFormat("0").format(day).toLong()
            diff -= (mDay!!) * 86400
            val hour : Long = diff / 3600
            mHour = DecimalFormat("00").format(hour).toLong()
            diff -= mHour!! * 3600
            val min : Long = diff / 60
            mMin = DecimalFormat("00").format(min).toLong()
            diff -= mMin!! * 60
            val second = diff
            mSecond = DecimalFormat("00").format(second).toLong()
            startRun()
        }else if(state == "未开始"){
            tv_is_end.text = "距本场开始"
            val date = startDates.toLong()
            var diff = (date - (currentTime?.toLong()!!)) / 1000
            val day : Long = diff / 86400
            mDay = DecimalFormat("0").format(day).toLong()
            diff -= (mDay!!) * 86400
            val hour : Long = diff / 3600
            mHour = DecimalFormat("00").format(hour).toLong()
            diff -= mHour!! * 3600
            val min : Long = diff / 60
            mMin = DecimalFormat("00").format(min).toLong()
            diff -= mMin!! * 60
            val second = diff
            mSecond = DecimalFormat("00").format(second).toLong()
            startRun()
        }else if(state == "已结束"){
            tv_is_end.text = "已结束"
            tv_day.text = "0"
            tv_hour.text = "00"
            tv_minute.text = "00"
            tv_secound.text = "00"
        }
    }

    /**
     * Pads to two digits: 7 gives "07", 12 gives "12".
     */
    private fun getTv(l: Long): String {
        return if(l>=10){
            "" + l.toString()
        }else{
            "0" + l.toString()
        }
    }

    private fun startRun() {
        // Pending ticks are dropped and any earlier timer is cancelled, so switching sessions
        // leaves only one countdown running.
        timeHandler.removeMessages(1)
        if(mTimer!=null){
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer=null
        }

        if (null == mTimer) {
            mTimer =  Timer()
        }

        val tt: TimerTask = object : TimerTask() {
            override fun run() {
                val message = Message.obtain()
                message.what = 1

                timeHandler.sendMessage(message)
            }
        }

        //每1秒钟刷新一次界面
        mTimer!!.schedule(tt, 0, 1000)

    }

    /**
     * Borrows down the units: 1 day 00:00:00 becomes 0 days 23:59:59.
     */
    private fun computeTime() {
        mSecond =mSecond!!.minus(1)
        if (mSecond!! < 0) {
            mMin = mMin!!.minus(1)
            //每小于60秒为0时，减1，同时重置60秒
            mSecond = 59
            if (mMin!!<0) {
                //每小于60分为0时，减1，同时重置60分
                mMin = 59
                mHour = mHour!!.minus(1)
                if (mHour!!<0) {
                    //每小于24时为0时，减1，同时重置24时
                    mHour = 23
                    mDay = mDay!!.minus(1)
                    // When the days drop below zero, the countdown is held at all zeros, and the
                    // handler then cancels the timer.
                    if(mDay!!<0) {
                        mDay = 0
                        mHour = 0
                        mMin = 0
                        mSecond = 0
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops queued ticks and stops the timer so no messages reach views after the activity is
        // destroyed.
        timeHandler.removeMessages(1)
        if(mTimer!=null){
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer=null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_limit_kill
    }

}
