/*
 * Shows one flash-sale good. It fetches the detail with the three ids from the intent, then fills
 * the banner, price, purchase limit, HTML description and a countdown to the sale's end. The user
 * picks a count between 1 and the remaining quota, and toConfirmOrder checks it again and opens
 * ConfirmOrderActivity with one type 2 entry. goodsInfo stays null until the detail arrives, so
 * the quota reads 0 and both the count buttons and ordering refuse until then.
 */
package com.zc.sq.shop.ui.mall.limit

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Base64
import android.view.View
import android.widget.TextView
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import com.tencent.smtt.sdk.WebView
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.DetailMall
import com.zc.sq.shop.bean.GoodsInfo
import com.zc.sq.shop.bean.LimitGoodsDetailBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.gallery.GalleryActivity
import com.zc.sq.shop.ui.order.ConfirmOrderActivity
import com.zc.sq.shop.utils.GlideImageLoader
import retrofit2.Call

/**
 * 限时秒杀商品详情：图片、价格、限购、倒计时、数量，立即抢购 → 确认订单（type 2）。
 * extras: "goodsName" = goodsId, "id", "parentId" = 场次 id
 */
class LimitKillDetailActivity : BaseActivity() {

    private var goodsId = ""
    private var id = ""
    private var parentId = ""
    private var goodsInfo: GoodsInfo? = null
    /**
     * The running countdown. It is cancelled before a new one starts and in onDestroy, so it stops
     * updating a finished screen.
     */
    private var timer: CountDownTimer? = null

    override fun getLayoutId(): Int = R.layout.activity_limit_kill_detail

    override fun initView(savedInstanceState: Bundle?) {
        goodsId = intent.getStringExtra("goodsName") ?: ""
        id = intent.getStringExtra("id") ?: ""
        parentId = intent.getStringExtra("parentId") ?: ""
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The count starts at 1, the smallest value changeNum allows.
        findViewById<TextView>(R.id.tv_goods_num).text = "1"
        findViewById<TextView>(R.id.tv_add_num).setOnClickListener { changeNum(1) }
        findViewById<TextView>(R.id.tv_sub_num).setOnClickListener { changeNum(-1) }
        findViewById<TextView>(R.id.tv_btn_buy).setOnClickListener(ConfirmOrderClickListener(this))
        showProgressDialog("加载中...")
        mService!!.GetLimitGoodsDetail(id, goodsId, parentId).enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // A body that JsonUtils cannot parse yields null, and then nothing is shown.
                JsonUtils.parse(data, LimitGoodsDetailBean::class.java)?.let { showDetail(it) }
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    /**
     * How many the user may still buy, read from lsdAlreadyNum. It is 0 while the detail is not
     * loaded or the field is not a number.
     */
    private fun quota(): Int = goodsInfo?.lsdAlreadyNum?.toIntOrNull() ?: 0

    private fun showDetail(bean: LimitGoodsDetailBean) {
        val info = bean.goodsInfo
        goodsInfo = info
        // Copied into an ArrayList so it can go to GalleryActivity as an extra together with the
        // tapped position.
        val imgs = ArrayList(info.imgs.orEmpty().map { it.imgSrc })
        val banner = findViewById<Banner>(R.id.banner)
        banner.setImageLoader(GlideImageLoader())
        banner.setOnBannerListener(OnBannerListener { position ->
            startActivity(Intent(this, GalleryActivity::class.java).putExtra("url", imgs).putExtra("position", position))
        })
        banner.update(imgs)
        findViewById<TextView>(R.id.tv_goods_name).text = info.goodsName
        // A non-empty balanceMoney shows the rebate amount instead of the flash price, the same
        // test toConfirmOrder uses to pick typeTag.
        findViewById<TextView>(R.id.tv_points).text =
                if (info.balanceMoney.isNullOrEmpty()) "秒杀价格：￥" + info.price else "返利金额：￥" + info.balanceMoney
        findViewById<TextView>(R.id.tv_limit_num).text = "每人限购" + info.limitNum + info.unitName + "，当前可抢" + quota() + info.unitName
        // The HTML is Base64-encoded and loaded with the base64 encoding, so its UTF-8 text and
        // characters such as # or % reach the WebView unchanged.
        findViewById<WebView>(R.id.webview_introduce).loadData(Base64.encodeToString(info.content.toByteArray(), Base64.NO_PADDING), "text/html;charset=UTF-8", "base64")
        // Time left is the stop time minus the server's newTime, so the device clock does not
        // matter. A missing or non-numeric stopDates gives a negative value and shows 已结束.
        val left = (info.stopDates.toLongOrNull() ?: 0L) - bean.newTime
        val countDown = findViewById<TextView>(R.id.tv_count_down)
        timer?.cancel()
        if (left <= 0) {
            countDown.text = "已结束"
            return
        }
        timer = object : CountDownTimer(left, 1000) {
            override fun onTick(ms: Long) {
                val s = ms / 1000
                // Splits the remaining seconds into days, hours, minutes and seconds: 90061 s
                // gives 1天 01:01:01.
                countDown.text = String.format("距结束 %d天 %02d:%02d:%02d", s / 86400, s % 86400 / 3600, s % 3600 / 60, s % 60)
            }

            override fun onFinish() {
                countDown.text = "已结束"
            }
        }.start()
    }

    private fun changeNum(delta: Int) {
        val tvNum = findViewById<TextView>(R.id.tv_goods_num)
        // An unreadable count is treated as 1 before delta is applied. The new value is kept only
        // if it stays within 1..quota().
        val num = (tvNum.text.toString().toIntOrNull() ?: 1) + delta
        when {
            num < 1 -> showToast("不能减少了哦！")
            num > quota() -> showToast("当前可抢购数量不能超过：" + quota())
            else -> tvNum.text = num.toString()
        }
    }

    fun toConfirmOrder() {
        val info = goodsInfo ?: return
        val num = findViewById<TextView>(R.id.tv_goods_num).text.toString().toIntOrNull() ?: 1
        // Checked first so that an exhausted quota gets its own message instead of the count-limit
        // message.
        if (quota() == 0) {
            showToast("超过本轮抢购数量，不能再买啦，等待下次吧！")
            return
        }
        if (num > quota()) {
            showToast("当前可抢购数量不能超过：" + quota())
            return
        }
        val rebate = !info.balanceMoney.isNullOrEmpty()
        // Built with type 2 and the same rebate test as the price label. ids carries the goods
        // info id, and the first image, if any, becomes the picture.
        val goods = arrayListOf(DetailMall(goodsId, info.goodsName, info.imgs.orEmpty().firstOrNull()?.imgSrc ?: "",
                if (rebate) info.balanceMoney else info.price, info.unitName, info.id, num, 2, if (rebate) 1 else 2))
        val bundle = Bundle()
        bundle.putParcelableArrayList("goodsList", goods)
        // Same Bundle-inside-extra shape as the cart's submit, here carrying this session's
        // parentId and id.
        startActivity(Intent(this, ConfirmOrderActivity::class.java)
                .putExtra("parentId", parentId).putExtra("id", id).putExtra("goodsList", bundle))
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
