/*
 * Drives a flash-sale screen: it loads tag tabs and then sales sessions, and the server clock sets
 * a countdown for the selected session. That countdown also sets the state label that gates
 * buying. getBrandList fills the tag tabs and requests the sessions for the selected tag.
 * getCurrentTime takes the chosen session's start and stop times and starts the countdown through
 * toTimerTask, startRun, timeHandler and computeTime, then loads that session's goods into
 * mAdapter. Cart changes from the list go through the add, subtract and typed-number callbacks,
 * and each successful change refreshes the cart badge through getShopCartNum. The countdown fields
 * are only changed on the thread of timeHandler, while a Timer thread only posts messages to it.
 */
package com.zc.sq.shop.ui.mall.buysale

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.DialogHelper
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.BuySalesAdapter
import com.zc.sq.shop.bean.CartBean
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.bean.KillOrSgSalesBean
import com.zc.sq.shop.bean.KillOrSgTagBean
import com.zc.sq.shop.bean.SQGoodsBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.main.MainActivity
import com.zc.sq.shop.ui.order.ConfirmOrderActivity

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_buy_sale.*

import retrofit2.Call

/**
 * Acts as its own tab listener, list click listener and quantity-button listener, so every user
 * action on the screen goes through a method of this class.
 */
class BuyingSalesActivity : BaseActivity(), TabLayout.OnTabSelectedListener,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener,
    BuySalesAdapter.OnAddSubClickListener{

    /**
     * Indexed by the selected position of time_tabLayout in getCurrentTime and onItemClick, so it
     * must be filled and line up with those tabs before either runs.
     */
    var salesList: List<KillOrSgSalesBean>? = null
    /**
     * Lines up with the tabs of title_tabLayout: tab i was built from element i, so the selected
     * tab position indexes this list to get the tag id.
     */
    private var tagList: List<KillOrSgTagBean>? = null
    /**
     * Created eagerly, but startRun always cancels it and makes a new one before scheduling, so
     * this first instance never runs a task.
     */
    internal var mTimer: Timer? = Timer()
    /**
     * The four countdown parts hold the remaining time split into days, hours (0-23), minutes and
     * seconds; computeTime borrows between them each second.
     */
    internal var mDay: Long = 0
    internal var mHour: Long = 0
    internal var mMin: Long = 0
    internal var mSecond: Long = 0
    /**
     * Set in initView; every cart callback writes into its data list by adapter position, so
     * initView must run before any of them.
     */
    internal lateinit var mAdapter: BuySalesAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_buy_sale
    }

    /**
     * Wires the toolbar, status bar, list and buttons, then starts the chain tags, sessions,
     * server time and goods through getBrandList.
     */
    override fun initView(savedInstanceState: Bundle?) {

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        val mTitleTv: AppCompatTextView = findViewById(R.id.toolbar_title)
        setToolBarTitle(mTitleTv, "抢购促销")

        // 设置状态栏统一为白色
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)

        getBrandList()
        // Request code 10 makes onActivityResult reload the sales list for the current tag when
        // the user comes back from the cart screen.
        ll_shopcart.setOnClickListener {
            startActivityForResult(Intent(this, MainActivity::class.java).putExtra("mainRadio", 3).putExtra("from", "BuyingSalesActivity"),10)
        }

        tv_to_buy.setOnClickListener {
            toConfirmOrder()
        }
        rv_goods_list.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rv_goods_list.addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(
                    mContext,
                    R.color.line_driver
                ), DensityUtils.dp2px(mContext, 1.0f)
            )
        )
        mAdapter = BuySalesAdapter(R.layout.item_listview_buy_sales)
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        mAdapter.onAddSubClickListener = this
        mAdapter.bindToRecyclerView(rv_goods_list)
    }

    /**
     * The result goes to SalesListCallback, which gets this activity so it can reach salesList and
     * getCurrentTime.
     */
    private fun getSalsList(tagId: String) {
        mService?.GetSqSalesList("1", tagId)?.enqueue(SalesListCallback(this))
    }

    /**
     * Loads the tag tabs once; with an empty result no tab, listener or sales request is set up,
     * so the screen stays empty.
     */
    private fun getBrandList() {
        mService?.GetSgTagList("1")?.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                tagList = JsonUtils.parseList(data, KillOrSgTagBean::class.java)
                if (tagList!!.size <=0)
                    return
                tagList?.let {
                    for (tagBean in it) {
                        title_tabLayout.addTab(title_tabLayout.newTab().setText(tagBean.tagName))
                    }
                }
                // With one tab there is nothing to choose, so the tab bar is hidden but still used
                // for its selected position.
                if(title_tabLayout.tabCount<=1){
                    title_tabLayout.visibility = View.GONE
                }else{
                    title_tabLayout.visibility = View.VISIBLE
                }
                (title_tabLayout.getTabAt(0))?.select()
                // The listener is added only after tab 0 is selected, so that first selection does
                // not fire onTabSelected and load the sales list a second time; the next line
                // loads it once.
                title_tabLayout.addOnTabSelectedListener(this@BuyingSalesActivity)
                getSalsList(tagList!![title_tabLayout.selectedTabPosition].tagId)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
            }

        })
    }


    /**
     * The selected position is read from the tab layout rather than from the tab argument; both
     * give the same tag because tabs and tagList share indexes.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if(tagList==null ||tagList!!.size == 0){
            return
        }
        showProgressDialog("加载中...")
        getSalsList(tagList!![title_tabLayout.selectedTabPosition].tagId)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }


    /**
     * The remaining-quantity label is taken from the first item only; an empty list clears the
     * adapter but leaves the old label text.
     */
    private fun getGoodsList(id: String) {

        mService?.GetSqGoodsList(id)?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                val goodsList = JsonUtils.parseList(data, SQGoodsBean::class.java)
                initAdapter(goodsList)
                if (goodsList.size>0) {
                    tv_count.text = "本场剩余可抢购数量："+goodsList[0].lsdAlreadyNum
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }


    /**
     * 获取当前时间戳
     */
    internal fun getCurrentTime(stopDates: String, startDates: String, state: String) {
        // Gets the server's current time so the countdown does not rely on the device clock, then
        // loads the goods of the session selected in time_tabLayout.
        mService?.GetCurrentTime()?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // startDates and stopDates go in swapped order compared with this method's own
                // parameters, because toTimerTask takes the start first.
                toTimerTask(startDates, stopDates, data, state)
                getGoodsList(salesList!![time_tabLayout.selectedTabPosition].id)
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**
     * 处理定时任务
     *
     * @param currentTimes
     */
    private fun toTimerTask(startDates: String, stopDates: String, currentTimes: String?, state: String) {
        // The state string picks the target: in progress counts down to stopDates, not started
        // counts down to startDates, ended shows zeros without a timer, and any other string
        // leaves the label and the timer as they are.
        if (state == "抢购中") {
            tv_is_end.text = "距本场结束"
            // Times are in milliseconds, and the difference is cut to whole seconds. For example
            // 90061 s gives 1 day, 90061/3600 - 24 = 1 hour, (90061 % 3600)/60 = 1 minute and 1
            // second.
            val endTime = (stopDates.toLong() - currentTimes!!.toLong()) / 1000
            // Formatting with DecimalFormat and then parsing back gives the same whole number as
            // the division; the padding is only applied later by getTv.
            mDay = DecimalFormat("0").format(endTime / 86400).toLong()
            mHour = DecimalFormat("00").format(endTime / 3600 - mDay * 24).toLong()
            mMin = DecimalFormat("00").format(endTime % 3600 / 60).toLong()
            mSecond = DecimalFormat("00").format(endTime % 60).toLong()

            startRun()
        } else if (state == "未开始") {
            tv_is_end.text = "距本场开始"

            val endTime = (startDates.toLong() - currentTimes!!.toLong()) / 1000
            mDay = DecimalFormat("0").format(endTime / 86400).toLong()
            mHour = DecimalFormat("00").format(endTime / 3600 - mDay * 24).toLong()
            mMin = DecimalFormat("00").format(endTime % 3600 / 60).toLong()
            mSecond = DecimalFormat("00").format(endTime % 60).toLong()

            startRun()
        } else if (state == "已结束") {
            // This label text is also the state that onItemClick, toAdd and toSub read, so
            // changing the wording here changes how those gates decide.
            tv_is_end.text = "已结束"
            tv_day.text = "0"
            tv_hour.text = "00"
            tv_minute.text = "00"
            tv_secound.text = "00"
        }
    }

    /**
     * Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread, so view updates from the Timer thread happen here.
     */
    private val timeHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // Decrements before displaying, so the first tick, sent at once by startRun,
                    // already shows one second less than toTimerTask computed.
                    computeTime()
                    tv_day.text = mDay.toString()
                    tv_hour.text = getTv(mHour)
                    tv_minute.text = getTv(mMin)
                    tv_secound.text = getTv(mSecond)
                    // Stops the timer once all parts reach zero; computeTime clamps at zero, so
                    // the display never goes negative.
                    if(mSecond<=0&&mDay<=0&&mHour<=0&&mMin<=0){
                        mTimer!!.cancel()
                    }
                }
            }
        }
    }

    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12".
     */
    private fun getTv(l: Long): String {
        return if (l >= 10) {
            "$l"
        } else {
            "0$l"
        }
    }

    /**
     * Cancels any running countdown and drops queued ticks before scheduling a new one, so
     * switching sessions never leaves two timers decrementing the same fields.
     */
    private fun startRun() {

        timeHandler.removeMessages(1)
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer = null
        }
        if (mTimer == null) {
            mTimer = Timer()
        }
        // The first run has no delay and then repeats every 1000 ms on the Timer's own thread,
        // which only posts a message and never touches views.
        mTimer!!.schedule(object : TimerTask() {
            override fun run() {
                val msg = Message.obtain()
                msg.what = 1
                timeHandler.sendMessage(msg)
            }
        }, 0, 1000)
    }

    /**
     * Subtracts one second with borrowing; for example 1 d 0 h 0 m 0 s becomes 0 d 23 h 59 m 59 s.
     */
    private fun computeTime() {
        mSecond--
        if (mSecond < 0) {
            mMin--
            mSecond = 59
            if (mMin < 0) {
                mMin = 59
                mHour--
                if (mHour < 0) {
                    mHour = 23
                    mDay--
                    if (mDay < 0) {
                        // Borrowing past zero days means the time is up, so all parts are pinned
                        // to zero, which makes timeHandler cancel the timer.
                        mDay = 0
                        mHour = 0
                        mMin = 0
                        mSecond = 0
                    }
                }
            }
        }
    }




    /**
     * Stops the timer and removes pending ticks so nothing updates views after the activity is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timeHandler.removeMessages(1)
        if (mTimer != null) {
            mTimer!!.cancel()
            mTimer!!.purge()
            mTimer = null
        }
    }
    /**
     * Replaces the list contents and then refreshes the cart badge, because the counts shown per
     * item come from the new data.
     */
    private fun initAdapter(parseList: MutableList<SQGoodsBean>) {
        mAdapter.setNewData(parseList)
        mAdapter.notifyDataSetChanged()
        getShopCartNum()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        adapter?.let {
            // The countdown label decides the case: only an in-progress session opens the detail
            // screen, with request code 1.
            val state = tv_is_end.text.toString().trim()
            when {
                state.contains("距本场结束") ->{
                    val bean = it.data[position] as SQGoodsBean
                    startActivityForResult(Intent(mContext, BuysSaleslDetailActivity::class.java).putExtra("goodsName", bean.goodsId).putExtra("id", bean.id).putExtra("parentId", salesList!![time_tabLayout.selectedTabPosition].id),1)
                }

                state.contains("距本场开始") ->{
                    showToast("还未开始!")
                }

                else ->{
                    showToast("已结束")
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads are indexed by the selected tag tab, so they are skipped when no tags were
        // loaded.
        if (tagList.isNullOrEmpty()) return
        // Detail returns result 2 on request 1, and the cart returns on request 10; both reload
        // the sales list of the current tag, which restarts the chain and refreshes the counts.
        if(requestCode==1 && resultCode==2){
            getSalsList(tagList!![title_tabLayout.selectedTabPosition].tagId)
        }else if(requestCode==10){
            getSalsList(tagList!![title_tabLayout.selectedTabPosition].tagId)
        }
    }

    override fun toAdd(item: SQGoodsBean, adapterPosition: Int) {
        // Same state gate as onItemClick: adding is refused before the session starts and after it
        // ends.
        val trim = tv_is_end.text.toString().trim()
        if (trim.contains("距本场开始")){
            showToast("还未开始!")
            return
        }
        if(tv_is_end.text.toString().trim().contains("已结束")){
            showToast("已结束")
            return
        }
        // 购物车中尚无该商品时数量按 0 计
        val num = if (item.cartNum.isNullOrEmpty()) 0 else item.cartNum.toInt()
        // With no cart entry the item is created with a count of 1; otherwise the count is set to
        // num+1, for example "3" is sent as "4".
        if(item.cartNum.isNullOrEmpty() || item.cartNum == "0"){
            mService?.AddShopCart(item.id, "1")?.enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    // The local count and badge change only after the server confirms, so a failed
                    // call leaves the row showing its old value.
                    mAdapter.data[adapterPosition].cartNum = (num+1).toString()
                    mAdapter.notifyItemChanged(adapterPosition)
                    getShopCartNum()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    msg?.let { showToast(it) }
                }

            })
        }else{
            mService?.UpdateShopCartNum(item.id, (num+1).toString())?.enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    mAdapter.data[adapterPosition].cartNum = (num+1).toString()
                    mAdapter.notifyItemChanged(adapterPosition)
                    getShopCartNum()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    msg?.let { showToast(it) }
                }

            })
        }
    }

    override fun toSub(item: SQGoodsBean, adapterPosition: Int) {
        val trim = tv_is_end.text.toString().trim()
        if (trim.contains("距本场开始")){
            showToast("还未开始!")
            return
        }
        if(tv_is_end.text.toString().trim().contains("已结束")){
            showToast("已结束")
            return
        }
        // An empty or zero count cannot go lower, so no request is sent.
        if(item.cartNum.isNullOrEmpty() || item.cartNum == "0"){
            showToast("不能减少了哦")
            return
        }
        // At 1, subtracting removes the cart entry instead of setting the count to 0, and the row
        // is then shown as "0".
        if(item.cartNum == "1"){
            mService?.DeleteShopCartNum(item.id)?.enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    mAdapter.data[adapterPosition].cartNum = "0"
                    mAdapter.notifyItemChanged(adapterPosition)
                    getShopCartNum()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    msg?.let { showToast(it) }
                }

            })
        }else{
            // Above 1 the count is lowered by one, for example "5" becomes "4".
            val num = item.cartNum.toInt()
            mService?.UpdateShopCartNum(item.id, (num-1).toString())?.enqueue(object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    dismissProgressDialog()
                    mAdapter.data[adapterPosition].cartNum = (num-1).toString()
                    mAdapter.notifyItemChanged(adapterPosition)
                    getShopCartNum()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    msg?.let { showToast(it) }
                }

            })
        }
    }

    fun getShopCartNum(){
        mService?.GetShopCartNum()?.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // The response body is the total count as text; an empty or "0" body hides the
                // badge.
                if(data.isNullOrEmpty() || data=="0"){
                    tv_cart_num.visibility = View.GONE
                }else{
                    tv_cart_num.visibility = View.VISIBLE
                    tv_cart_num.text = data
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }

        })
    }

    override fun goodNum(item: SQGoodsBean, adapterPosition: Int) {
        val view = View.inflate(this, R.layout.view_dialog_input_num, null)
        val et_input = view.findViewById<View>(R.id.et_input) as EditText
        // Prefills the input with the item's current cart count; the confirm handling is left to
        // CartNumConfirmListener with the field, the item and its position.
        et_input.text = Editable.Factory.getInstance().newEditable(item.cartNum)

        KeyboardUtils.showSoftInput()
        DialogHelper.getConfirmDialog(
            this, "输入数量",
            view, "确定", "取消",
            CartNumConfirmListener(this, et_input, item, adapterPosition),
            HideKeyboardListener(et_input))
            .show()
        // Clearing and then requesting focus and selecting all means the first typed digit
        // replaces the prefilled number instead of adding to it.
        et_input.clearFocus()
        et_input.requestFocus()
        et_input.selectAll()
    }

    private fun toConfirmOrder(){
        mService?.GetShopCartList()?.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                val shopCartList = JsonUtils.parseList(data, CartBean::class.java)
                // The order is built from the server cart, not from the list shown, so it also
                // holds items added elsewhere.
                if (shopCartList.size==0){
                    showToast("购物车数量不能为0！")
                    return
                }
                val goodsList = ArrayList<DetailMall>()
                goodsList.clear()
                for (cartBean in shopCartList) {
                    val imgSrc = cartBean.newImgSrc
                    var price = ""
                    var priceType = 1
                    // balanceMoney wins and gives priceType 1; else price gives priceType 2; if
                    // both are empty the price stays "" with priceType 1.
                    if(cartBean.balanceMoney.isNotEmpty()){
                        price =cartBean.balanceMoney
                        priceType = 1
                    }else if(cartBean.price.isNotEmpty()){
                        price =cartBean.price
                        priceType = 2
                    }

                    goodsList.add(DetailMall(cartBean.goodsId,cartBean.goodsName, imgSrc, price, "", cartBean.id, cartBean.cartNum.toInt(),3,priceType))
                }
                var allEuqal = true

                // Compares every pair of typeTag values; one mismatch sets the flag to false, and
                // the break leaves only the inner loop. A single-item cart skips the loops and
                // counts as all equal.
                for (i in 0 until goodsList.size-1){
                    for (j in i+1 until goodsList.size) {
                        if(goodsList[i].typeTag != goodsList[j].typeTag && i != j){
                            allEuqal = false
                            break
                        }
                    }
                }
                // The goods go as a parcelable list inside a Bundle under the "goodsList" extra,
                // with empty parentId and id.
                if(allEuqal){
                    startActivity(Intent(this@BuyingSalesActivity, ConfirmOrderActivity::class.java).putExtra("parentId", "").putExtra("id", "").putExtra("goodsList", Bundle().apply {
                        putParcelableArrayList("goodsList", goodsList)
                    }))
                }else{
                    showToast("不能同时结算抢购价格商品和返利价格商品，请选择一种状态的商品")
                }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }

        })
    }
}
