/*
 * Shows a cart list with two kinds of row in a RecyclerView: header rows (item type 1) with a
 * session time and a day, hour, minute and second countdown, and cart item rows (item type 2) with
 * check state, name, price, quantity and image. A java.util.Timer fires every second on a
 * background thread. Under a lock on dataList it subtracts 1000 ms from each row's realTime and
 * posts that row's index to a main-thread Handler. The Handler calls notifyItemChanged with a
 * payload, which goes to the payload onBindViewHolder, so only text is rebound. setNewData swaps
 * the list and restarts the timer, and stopRun halts the ticking.
 */
package com.zc.sq.shop.adapter

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.GlideUtil
import cn.com.syrabex.common.utils.time.DateUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.FullSpanUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.CartBean
import com.zc.sq.shop.bean.CartListBean

import java.text.DecimalFormat
import java.util.Timer
import java.util.TimerTask

class ShopCartListAdapter(data: MutableList<CartListBean>) : BaseMultiItemQuickAdapter<CartListBean, BaseViewHolder>(data) {

    /**
     * Receives every click from both row kinds; it is lateinit, so a click before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var onAddSubClickListener: OnAddSubClickListener

    /**
     * The adapter's own copy of the rows, indexed by adapter position; both bind methods and the
     * timer task read it, and the timer and setNewData change it while holding its monitor.
     */
    private var dataList = mutableListOf<CartListBean>()
    /**
     * Position of the header row bound most recently; set during each header bind.
     */
    private var currentPosition = 0

    /**
     * mDay, mHour, mMin and mSecond are overwritten by the timer task for every row on every tick,
     * so after a tick they hold the values of the last row in dataList.
     */
    private var mHour: Long = 0
    private var mDay: Long = 0
    private var mMin: Long = 0
    private var mSecond: Long = 0
    /**
     * Null after stopRun or while setNewData is replacing it; startRun does nothing while it is
     * null.
     */
    private var mTimer: Timer? = null

    init {
        // At first this is the same list object passed to the base adapter; setNewData later makes
        // it a separate copy.
        dataList = data
        // Rows whose item type is 1 use the header layout and rows of type 2 use the cart item
        // layout; the same numbers are matched in both bind methods.
        addItemType(1, R.layout.item_listview_cart_header)
        addItemType(2, R.layout.item_listview_cart_list)
        // The timer is created here but not started; ticking begins at the first setNewData.
        mTimer = Timer()

    }

    /**
     * Runs on the main looper, so notifyItemChanged is always called on the UI thread even though
     * the timer posts from its own thread.
     */
    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (dataList.size == 0) {
                    return
                }
                // arg1 carries the row index from the timer task; the "update-time" payload makes
                // RecyclerView call the three-argument onBindViewHolder instead of a full rebind.
                notifyItemChanged(msg.arg1, "update-time")
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Makes rows of view type 1, the headers, take the full span when the RecyclerView uses a
        // grid or staggered layout manager.
        FullSpanUtil.onAttachedToRecyclerView(recyclerView, this, 1)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Does the same full-span step for each attached holder, which staggered layouts need per
        // view.
        FullSpanUtil.onViewAttachedToWindow(holder, this, 1)
    }

    override fun setNewData(data: MutableList<CartListBean>?) {
        super.setNewData(data)
        // Drops tick messages still queued for the old list, so an index meant for the old rows
        // does not reach the new list.
        mHandler.removeMessages(1)
        mTimer?.let {
            // A cancelled java.util.Timer cannot schedule again, which is why a fresh one is built
            // further down.
            it.cancel()
            it.purge()
            mTimer = null
        }
        // The copy is taken before dataList.clear(), because data may be the same object as
        // dataList, and clearing first would empty it; a null data leaves dataList empty.
        val items = data?.toList()
        synchronized(dataList) {
            dataList.clear()
            items?.let { dataList.addAll(it) }
        }
        notifyDataSetChanged()
        if (mTimer == null) {
            mTimer = Timer()
        }
        // Schedules the per-second countdown for the new rows.
        startRun()
    }

    /**
     * Left empty because both onBindViewHolder overrides bind every view themselves and do not
     * call super.
     */
    override fun convert(helper: BaseViewHolder, item: CartListBean) {

    }

    // Partial refresh triggered by the countdown timer; the item image is not reloaded here
    override fun onBindViewHolder(
        helper: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind, which also loads the image.
        if (payloads.isEmpty()) {
            onBindViewHolder(helper, position)
            return
        }
        // Uses the holder's current adapter position rather than the position argument as the
        // index into dataList.
        val item = dataList[helper.adapterPosition]
        when (helper.itemViewType) {
            1 -> {
                // headerLayout
                val llChangci = helper.getView<LinearLayout>(R.id.ll_changci)
                // Keeps the second space-separated token of the formatted start date, so the
                // formatted text must contain at least one space.
                val time = DateUtils.GetHourAndMinute(item.startDates).split(" ")[1]
                helper.setText(R.id.tv_changci, time + "点场")
                currentPosition = helper.adapterPosition
                llChangci.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            // adapterPosition is read when the click happens, not when the row is
                            // bound, so the callback gets the row's current place.
                            onAddSubClickListener.toChangci(item, helper.adapterPosition)
                        }
                    }
                })

                val day: Long
                val hour: Long
                val min: Long
                val second: Long
                // A countdown that has reached or passed zero shows all four fields as 0 instead
                // of negative numbers.
                if (item.realTime <= 0) {
                    day = 0
                    hour = 0
                    min = 0
                    second = 0
                } else {
                    // Every step is Long integer division. For example, realTime 90061000 ms gives
                    // day 1, hour 25 - 24 = 1, min 1501 - 1440 - 60 = 1 and second 90061 - 86400 -
                    // 3600 - 60 = 1.
                    day = DecimalFormat("0").format(item.realTime / 1000 / 60 / 60 / 24).toLong()
                    hour = DecimalFormat("00").format(
                        (item.realTime / 1000 / 60 / 60
                                - day * 24)
                    )
                        .toLong()
                    min = DecimalFormat("00").format(
                        (item.realTime / 1000 / 60
                                - day * 24 * 60 - hour * 60)
                    )
                        .toLong()
                    second = DecimalFormat("00").format(
                        (item.realTime / 1000
                                - day * 24 * 60 * 60 - hour * 60 * 60 - 60 * min)
                    )
                        .toLong()
                }
                // The "00" pattern pads to two digits, but toLong and toString drop the padding,
                // so a 5 is shown as "5", not "05".
                helper.setText(R.id.tv_day_cart_list, day.toString())
                helper.setText(R.id.tv_hour_cart_list, hour.toString())
                helper.setText(R.id.tv_minute_cart_list, min.toString())
                helper.setText(R.id.tv_second_cart_list, second.toString())
            }
            2 -> {
                // cart item
                val ivCheck = helper.getView<ImageView>(R.id.iv_cart_ischeck)
                val ivImg = helper.getView<ImageView>(R.id.iv_cart_img)

                val tvSub = helper.getView<TextView>(R.id.tv_sub)
                val tvAdd = helper.getView<TextView>(R.id.tv_add)
                val tvCartNum = helper.getView<TextView>(R.id.tv_cart_num)

                // isCheck must not be null for a cart row; the !! throws otherwise.
                if (item.cartBean.isCheck!!) {
                    ivCheck.setImageResource(R.drawable.cart_select)
                } else {
                    ivCheck.setImageResource(R.drawable.cart_select_nomal)
                }
                helper.setText(R.id.tv_cart_name, item.cartBean.goodsName)
                // Rows with no balanceMoney show the price label, and rows with a non-empty
                // balanceMoney show that amount under the other label.
                if (item.cartBean.balanceMoney.isNullOrEmpty()) {
                    helper.setText(R.id.tv_buy_price, "抢购价格￥" + item.cartBean.price)
                } else {
                    helper.setText(
                        R.id.tv_buy_price,
                        "抢购返利金额￥" + item.cartBean.balanceMoney
                    )
                }

                helper.setText(R.id.tv_cart_num, item.cartBean.cartNum)
                tvAdd.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener.toAdd(item.cartBean, helper.adapterPosition)
                        }
                    }
                })
                tvSub.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener.toSub(item.cartBean, helper.adapterPosition)
                        }
                    }
                })
                ivCheck.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener.checkCart(item.cartBean, helper.adapterPosition)
                        }
                    }
                })
                tvCartNum.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener?.goodNum(item.cartBean, helper.adapterPosition)
                        }
                    }
                })
            }
        }

    }

    /**
     * Full bind for a row; it returns early when there are no rows, because indexing an empty
     * dataList would throw.
     */
    override fun onBindViewHolder(helper: BaseViewHolder, position: Int) {
        if (dataList.size == 0) {
            return
        }
        val item = dataList[helper.adapterPosition]
        when (helper.itemViewType) {
            1 -> {
                // headerLayout
                val llChangci = helper.getView<LinearLayout>(R.id.ll_changci)
                // Same header binding as the payload path, including the second-token rule for the
                // start date.
                val time = DateUtils.GetHourAndMinute(item.startDates).split(" ")[1]
                helper.setText(R.id.tv_changci, time + "点场")
                currentPosition = helper.adapterPosition
                llChangci.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener.toChangci(item, helper.adapterPosition)
                        }
                    }
                })

                val day: Long
                val hour: Long
                val min: Long
                val second: Long
                if (item.realTime <= 0) {
                    day = 0
                    hour = 0
                    min = 0
                    second = 0
                } else {
                    // Same breakdown as in the payload path; for example, 3723000 ms gives 0 days,
                    // 1 hour, 2 minutes and 3 seconds.
                    day = DecimalFormat("0").format(item.realTime / 1000 / 60 / 60 / 24).toLong()
                    hour = DecimalFormat("00").format(
                        (item.realTime / 1000 / 60 / 60
                                - day * 24)
                    )
                        .toLong()
                    min = DecimalFormat("00").format(
                        (item.realTime / 1000 / 60
                                - day * 24 * 60 - hour * 60)
                    )
                        .toLong()
                    second = DecimalFormat("00").format(
                        (item.realTime / 1000
                                - day * 24 * 60 * 60 - hour * 60 * 60 - 60 * min)
                    )
                        .toLong()
                }
                helper.setText(R.id.tv_day_cart_list, day.toString())
                helper.setText(R.id.tv_hour_cart_list, hour.toString())
                helper.setText(R.id.tv_minute_cart_list, min.toString())
                helper.setText(R.id.tv_second_cart_list, second.toString())
            }
            2 -> {
                // cart item
                val ivCheck = helper.getView<ImageView>(R.id.iv_cart_ischeck)
                val ivImg = helper.getView<ImageView>(R.id.iv_cart_img)

                val tvSub = helper.getView<TextView>(R.id.tv_sub)
                val tvAdd = helper.getView<TextView>(R.id.tv_add)
                val tvCartNum = helper.getView<TextView>(R.id.tv_cart_num)

                if (item.cartBean.isCheck!!) {
                    ivCheck.setImageResource(R.drawable.cart_select)
                } else {
                    ivCheck.setImageResource(R.drawable.cart_select_nomal)
                }
                helper.setText(R.id.tv_cart_name, item.cartBean.goodsName)
                if (item.cartBean.balanceMoney.isNullOrEmpty()) {
                    // Its price label differs from the one the payload path sets, so a row's price
                    // text changes after its first countdown tick.
                    helper.setText(R.id.tv_buy_price, "价格￥" + item.cartBean.price)
                } else {
                    helper.setText(
                        R.id.tv_buy_price,
                        "抢购返利金额￥" + item.cartBean.balanceMoney
                    )
                }

                helper.setText(R.id.tv_cart_num, item.cartBean.cartNum)

                // The image is loaded only on a full bind, which keeps the per-second payload
                // refresh from reloading it.
                GlideUtil.loadImageView(
                    App.getContext(),
                    item.cartBean.newImgSrc,
                    ivImg,
                    R.drawable.icon_error_imag
                )

                tvAdd.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener.toAdd(item.cartBean, helper.adapterPosition)
                        }
                    }
                })
                tvSub.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener.toSub(item.cartBean, helper.adapterPosition)
                        }
                    }
                })
                ivCheck.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener.checkCart(item.cartBean, helper.adapterPosition)
                        }
                    }
                })
                tvCartNum.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        if (onAddSubClickListener != null) {
                            onAddSubClickListener?.goodNum(item.cartBean, helper.adapterPosition)
                        }
                    }
                })
            }
        }

    }

    private fun startRun() {
        // The task runs on the Timer's background thread; the lock on dataList keeps setNewData
        // from clearing the list while it is being walked.
        val task = object : TimerTask() {
            override fun run() = synchronized(dataList) {
                if (dataList.size > 0) {
                    dataList.forEachIndexed { index, detailBean ->
                        var day = 86400
                        var hour = 3600
                        var minute = 60

                        // Seconds between stopDates and currentTime; throws if currentTime is
                        // null. For example, a 3723000 ms gap gives allTime 3723, so mDay 0, mHour
                        // 1, mMin 2 and mSecond 3.
                        val allTime: Long =
                            (detailBean.stopDates.toLong() - detailBean.currentTime!!.toLong()) / 1000
                        mDay = DecimalFormat("0").format((allTime / day)).toLong()
                        mHour = DecimalFormat("00").format((allTime / hour - mDay * 24)).toLong()
                        mMin =
                            DecimalFormat("00").format((allTime % hour) / minute).toLong()
                        mSecond =
                            DecimalFormat("00").format(allTime % minute).toLong()
                        // one tick of the countdown shown in the header
                        dataList[index].realTime = dataList[index].realTime.minus(1000)
                        // Each row posts its own message every tick, so a list of n rows sends n
                        // notifyItemChanged calls per second.
                        val mess = mHandler.obtainMessage(1)
                        mess.arg1 = index
                        mHandler.sendMessage(mess)
                    }
                }
            }
        }
        // First run is immediate, then every 1000 ms; nothing is scheduled when mTimer is null.
        mTimer?.schedule(task, 0, 1000)
    }

    /**
     * Removes queued ticks and cancels the timer; later ticks resume only through setNewData,
     * which builds a new Timer.
     */
    fun stopRun() {
        mHandler.removeMessages(1)
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * Every method gets the row's bean and the adapter position read at click time: toChangci for
     * a header tap, and the others for the add, subtract, check and quantity views of a cart row.
     */
    interface OnAddSubClickListener {
        fun toChangci(item: CartListBean, adapterPosition: Int)
        fun toAdd(item: CartBean, adapterPosition: Int)
        fun toSub(item: CartBean, adapterPosition: Int)
        fun checkCart(item: CartBean, adapterPosition: Int)
        fun goodNum(item: CartBean, adapterPosition: Int)
    }
}
