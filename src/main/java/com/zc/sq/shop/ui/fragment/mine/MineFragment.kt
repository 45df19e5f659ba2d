/*
 * Builds the shop app's "mine" screen. On view setup it opens a private preferences file, loads
 * the logged-in user's profile summary from the service, and registers one click handler for the
 * listed rows and icons. Profile data flows from GetMyInfo through an HICallback into the name,
 * operator and points texts and two order-count badges, and pull-to-refresh runs the same load
 * again. Every click goes through onClick. It first sends logged-out users to the login screen,
 * then opens the activity that matches the row, or for the QR row builds a bitmap and shows it in
 * a dialog.
 */
package com.zc.sq.shop.ui.fragment.mine

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseFragment

import com.blankj.utilcode.util.ToastUtils
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.MyInfoBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.integral.IntegralListActivity
import com.zc.sq.shop.ui.login.AccountLoginActivity
import com.zc.sq.shop.ui.mine.MyCustomerActivity
import com.zc.sq.shop.ui.mine.SettingActivity
import com.zc.sq.shop.ui.mine.TireFitActivity
import com.zc.sq.shop.ui.mine.advice.AdviceReturnActivity
import com.zc.sq.shop.ui.mine.questionaire.QuestionListActivity
import com.zc.sq.shop.ui.mine.shopsign.ShopSignActivity
import com.zc.sq.shop.ui.mine.shouhou.ShouHouActivity
import com.zc.sq.shop.ui.mine.sign.SignQueryActivity
import com.zc.sq.shop.ui.mine.store.MyStoreInfoActivity
import com.zc.sq.shop.ui.mine.xunshop.XunShopActivity
import com.zc.sq.shop.ui.order.OrderListActivity
import com.zc.sq.shop.ui.systemmsg.SystemMsgActivity
import com.zc.sq.shop.ui.tireprotect.TireProtectAcitivity
import com.zc.sq.shop.ui.video.VideoListActivity
import com.zc.sq.shop.ui.zbar.chuku.ChukuListActivity
import com.zc.sq.shop.ui.zbar.ruku.RukuListActivity
import com.zc.sq.shop.ui.zbar.store.StoreListActivity
import com.zc.sq.shop.utils.QRCodeUtil
import com.zc.sq.shop.view.PullToRefreshBase
import com.zc.sq.shop.view.PullToRefreshScrollView

import kotlinx.android.synthetic.main.fragment_mine.*

import retrofit2.Call

/**
 * The fragment itself is the click listener for every row, because initView passes this to each
 * setOnClickListener and onClick overrides the BaseFragment handler.
 */
class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Assigned only in initView, so reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mPreferences: SharedPreferences

    /**
     * Relies on the fragment's view already existing, since every lookup uses view!!. getInfo is
     * started before the listeners are attached, which is harmless because the request completes
     * asynchronously.
     */
    override fun initView() {
        mPreferences = activity!!.getSharedPreferences("save_psw", Context.MODE_PRIVATE)
        getInfo()
        view!!.findViewById<LinearLayout>(R.id.ll_integral_detail).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_abort_us).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_all_order).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_dai_fahuo).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_dai_shouhuo).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_shouhou).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_ruku_query).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_chuku_query).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_store_query).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_online_study).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_account).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_message).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_customer).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_tire_fit).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_advice_return).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_questionire).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_sign_up).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_xun_shop).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_shopcheck_search).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_qr_code).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_tire_protect).setOnClickListener(this)
        // A pull on the scroll view reloads the profile, and the refresh indicator is stopped
        // again in either callback of getInfo.
        view!!.findViewById<PullToRefreshScrollView>(R.id.scroll_mine).setOnRefreshListener (object :  PullToRefreshBase.OnRefreshListener<ScrollView> {
            override fun onRefresh(base: PullToRefreshBase<ScrollView>) {
                getInfo()
            }
        })
    }

    /**
     * Does nothing unless the current user is logged in. Otherwise it queues the profile request
     * and lets the callback fill the header views and badges.
     */
    fun getInfo() {
        if(mLoginManager!!.user!!.isLogin) {
            // enqueue is asynchronous, so both callbacks can run after the user has left this
            // screen.
            mService!!.GetMyInfo()!!.enqueue ( object : HICallback(){
                override fun onSuccess(call: Call<String>?, data: String?) {
                    // The synthetic view accessors below read from the fragment's view, which may
                    // already be destroyed when the response arrives; returning early avoids
                    // touching missing views.
                    if (view == null) return
                    scroll_mine.onRefreshComplete()
                    // The raw response string is mapped onto MyInfoBean, and its fields are copied
                    // straight into the text views.
                    var bean = JsonUtils.parse(data, MyInfoBean::class.java)
                    tv_clientName.text = bean.secondClientName
                    mIntegralTv.text = bean.operatorName
                    tv_jifen.text = bean.canUsePoints
                    // The badge is hidden for null, empty or exactly "0", and shown with the raw
                    // text otherwise. For example "3" shows 3, while "00" is still shown because
                    // the check compares strings, not numbers.
                    if (bean.dfh.isNullOrEmpty() || bean.dfh=="0"){
                        tv_daifahuo_num.visibility = View.GONE
                    }else{
                        tv_daifahuo_num.visibility = View.VISIBLE
                        tv_daifahuo_num.text = bean.dfh
                    }
                    // Same hide-or-show rule as the other badge, applied to the dsh count.
                    if (bean.dsh.isNullOrEmpty() || bean.dsh=="0"){
                        tv_daishouhuo_num.visibility = View.GONE
                    }else{
                        tv_daishouhuo_num.visibility = View.VISIBLE
                        tv_daishouhuo_num.text = bean.dsh
                    }
                    var dfh = bean.dfh?.toIntOrNull()
                    var dsh = bean.dsh?.toIntOrNull()
                }

                // Ends the refresh spinner as on success and shows the server message as a toast
                // only when one was supplied.
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    if (view == null) return
                    scroll_mine.onRefreshComplete()
                    msg?.let { showToast(it) }
                }
            })
        }
    }

    /**
     * Calls the base handler first, ignores a null view, and applies the login gate to every id
     * before dispatching. A logged-out user is always routed to the login screen, whichever row
     * was tapped.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        if (!mLoginManager!!.user!!.isLogin){
            // Uses the application context rather than the activity, so this launch does not
            // depend on the fragment being attached.
            startActivity(Intent(App.getContext(), AccountLoginActivity::class.java))
            return
        }
        when (v.id) {
            R.id.iv_message -> {
                startActivity(Intent(activity, SystemMsgActivity::class.java))//系统消息
            }
            R.id.iv_setting -> {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            R.id.ll_integral_detail -> {
                startActivity(Intent(activity, IntegralListActivity::class.java))
            }
            R.id.ll_abort_us -> {
                startActivity(Intent(activity, ZCMessageActivity::class.java))
            }
            R.id.ll_all_order -> {
                // The three order rows open the same list and differ only in the mainRadio extra:
                // 2 here, 0 for the dfh row and 1 for the dsh row.
                startActivity(Intent(activity, OrderListActivity::class.java).putExtra("mainRadio", 2))
            }
            R.id.ll_dai_fahuo -> {
                startActivity(Intent(activity, OrderListActivity::class.java).putExtra("mainRadio", 0))
            }
            R.id.ll_dai_shouhuo -> {
                startActivity(Intent(activity, OrderListActivity::class.java).putExtra("mainRadio", 1))
            }
            R.id.ll_shouhou -> {
                val currentOperatorComId = mLoginManager!!.user!!.currentOperatorComId
                // When the operator's company id is exactly "1", the after-sales screen is blocked
                // with a "feature not yet enabled" toast. The return leaves onClick without
                // starting the activity.
                if (!TextUtils.isEmpty(currentOperatorComId) && (currentOperatorComId!! == "1")){
                    ToastUtils.showShort("该功能暂未启用")
                    return
                }
                startActivity(Intent(activity, ShouHouActivity::class.java))
            }
            R.id.ll_ruku_query -> {
                startActivity(Intent(activity, RukuListActivity::class.java))
            }
            R.id.ll_chuku_query -> {
                startActivity(Intent(activity, ChukuListActivity::class.java))
            }
            R.id.ll_store_query -> {
                startActivity(Intent(activity, StoreListActivity::class.java))
            }
            R.id.ll_online_study -> {
                startActivity(Intent(activity, VideoListActivity::class.java))
            }
            R.id.ll_account -> {
                startActivity(Intent(activity, MyStoreInfoActivity::class.java))
            }
            R.id.ll_customer -> {
                startActivity(Intent(activity, MyCustomerActivity::class.java))
            }
            R.id.ll_tire_fit -> {
                startActivity(Intent(activity, TireFitActivity::class.java))
            }
            R.id.ll_advice_return -> {
                startActivity(Intent(activity, AdviceReturnActivity::class.java))
            }

            R.id.ll_questionire -> {
                startActivity(Intent(activity, QuestionListActivity::class.java))
            }
            R.id.ll_shopcheck_search -> {
                startActivity(Intent(activity, ShopSignActivity::class.java))
            }
            R.id.ll_sign_up -> {
                startActivity(Intent(activity, SignQueryActivity::class.java))
            }
            R.id.ll_xun_shop ->{
                startActivity(Intent(activity, XunShopActivity::class.java))
            }
            R.id.ll_qr_code -> {
                // The QR payload joins the operator's link main value, the fixed "aa22bb"
                // separator and the link id. For example, main "M" and id "7" produce "Maa22bb7".
                var qr_code = mLoginManager!!.user!!.currentOperatorlinkId
                qr_code = mLoginManager!!.user!!.currentOperatorlinkMain + "aa22bb" + qr_code
                // The bitmap is generated at 800 by 800 pixels and then scaled by the dialog's
                // ImageView.
                var bit = QRCodeUtil.createQRCodeBitmap(qr_code,800,800)
                val builder = AlertDialog.Builder(mContext)
                val inflate = View.inflate(mContext, R.layout.dialog_image, null)
                val image = inflate.findViewById<ImageView>(R.id.image)
                val tv_close = inflate.findViewById<TextView>(R.id.tv_close)
                image.setImageBitmap(bit)
                builder.setView(inflate)
                // show() both displays the dialog and returns it, and the reference is kept so the
                // close text can dismiss it.
                val dialog = builder.show()
                tv_close.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })
            }
            // Opens the tire protection screen, under the same login gate as every other row.
            R.id.ll_tire_protect ->{
                startActivity(Intent(activity, TireProtectAcitivity::class.java))
            }
        }
    }
}
