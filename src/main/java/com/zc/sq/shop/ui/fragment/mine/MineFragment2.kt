/*
 * Drives the screen inflated from fragment_mine2. initView wires the header and order shortcuts to
 * onClick, fills a four-column grid of feature entries, and calls getInfo. getInfo fetches the
 * operator's profile through mService and fills the name, points and two order-count badges;
 * pull-to-refresh runs it again, and both of its callbacks end the refresh indicator. Grid taps go
 * through openActivity, which dispatches on the tapped item's title, while header taps go through
 * onClick. Both paths send a logged-out user to AccountLoginActivity first, and both the grid
 * content and the after-sales shortcut depend on the current operator's com id.
 */
package com.zc.sq.shop.ui.fragment.mine

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.base.BaseFragment

import com.blankj.utilcode.util.ToastUtils
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.MineAdapter
import com.zc.sq.shop.application.App
import com.zc.sq.shop.bean.MineItemBean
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

import java.util.ArrayList

import retrofit2.Call

class MineFragment2: BaseFragment() {

    /**
     * Opened in initView from the private "save_psw" preferences file; because it is lateinit,
     * reading it before initView has run throws.
     */
    lateinit var mPreferences: SharedPreferences
    /**
     * Backing list for the grid. openActivity reads titles from it by adapter position, so its
     * order must match the data handed to mAdapter.
     */
    private val itemList  = ArrayList<MineItemBean>()
    private lateinit var mAdapter: MineAdapter
    override fun getLayoutId(): Int {
       return R.layout.fragment_mine2
    }


    /**
     * Assumes the fragment is attached and its view exists, because activity!! and requireView()
     * throw otherwise. getInfo is started before the listeners are set; the request is only
     * enqueued here and its callback runs later.
     */
    override fun initView() {
        mPreferences = activity!!.getSharedPreferences("save_psw", Context.MODE_PRIVATE)
        getInfo()
        with(requireView()){
            findViewById<LinearLayout>(R.id.ll_integral_detail).setOnClickListener(this@MineFragment2)
            findViewById<LinearLayout>(R.id.ll_all_order).setOnClickListener(this@MineFragment2)
            findViewById<LinearLayout>(R.id.ll_dai_fahuo).setOnClickListener(this@MineFragment2)
            findViewById<LinearLayout>(R.id.ll_dai_shouhuo).setOnClickListener(this@MineFragment2)
            findViewById<LinearLayout>(R.id.ll_shouhou).setOnClickListener(this@MineFragment2)
            findViewById<ImageView>(R.id.iv_message).setOnClickListener(this@MineFragment2)
            findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this@MineFragment2)
            findViewById<LinearLayout>(R.id.ll_qr_code).setOnClickListener(this@MineFragment2)
            // Pulling the scroll view reloads the profile, and getInfo's callbacks call
            // onRefreshComplete to stop the indicator.
            findViewById<PullToRefreshScrollView>(R.id.scroll_mine).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ScrollView> {
                override fun onRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                    getInfo()
                }
            })
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 4)
        mAdapter = MineAdapter(R.layout.item_mine)
        // The position indexes itemList, which matches the adapter's data because setNewData
        // receives that same list.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            openActivity(position)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // With nested scrolling off, the grid inside the pull-to-refresh scroll view moves with
        // the page instead of scrolling on its own.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        itemList.add(MineItemBean(R.mipmap.ruku_cha,"入库查询"))
        itemList.add(MineItemBean(R.mipmap.chuku_icon,"出库查询"))
        itemList.add(MineItemBean(R.mipmap.kucun_cx,"库存查询"))
        itemList.add(MineItemBean(R.mipmap.qianyue,"签约查询"))
        itemList.add(MineItemBean(R.mipmap.dianpu,"门店信息"))
        itemList.add(MineItemBean(R.mipmap.xundian,"店招查询"))
        itemList.add(MineItemBean(R.mipmap.xundian,"巡店"))
        itemList.add(MineItemBean(R.mipmap.luntai_icon,"轮胎适配"))
        itemList.add(MineItemBean(R.mipmap.kehu_jingli,"客户经理"))
        // The TireProtectAcitivity entry is added only when the com id is non-empty and not "1",
        // so a null, empty or "1" id leaves 13 items. The entry sits at index 9, so when it is
        // present every later title moves one place; for example, the VideoListActivity entry is
        // at 10 instead of 9. This is why openActivity matches titles rather than positions.
        if(!(mLoginManager!!.user!!.currentOperatorComId).isNullOrEmpty()) {
            if (mLoginManager!!.user!!.currentOperatorComId != "1")
                itemList.add(MineItemBean(R.drawable.tire_protect, "司机保单"))
        }
        itemList.add(MineItemBean(R.mipmap.zaixian,"在线学习"))
        itemList.add(MineItemBean(R.mipmap.wenjuan_icon,"问卷调查"))
        itemList.add(MineItemBean(R.mipmap.qiandao,"意见反馈"))
        itemList.add(MineItemBean(R.mipmap.guanyu_wo,"关于我们"))
        // With 14 or 13 items in four columns the grid has four rows either way, and the last row
        // holds two items or one.
        mAdapter.setNewData(itemList)
    }

    /**
     * The title is read before the login gate, but nothing opens for a logged-out user except
     * AccountLoginActivity, whichever entry was tapped.
     */
    private fun openActivity(position: Int) {
        val title = itemList[position].title
        if(!(mLoginManager?.user!!.isLogin)){
            startActivity(Intent(App.getContext(), AccountLoginActivity::class.java))
            return
        }
        // Each title added in initView has exactly one branch here. A title without a branch would
        // open nothing, because this when has no else.
        when(title){
            "关于我们"->startActivity(Intent(activity,ZCMessageActivity::class.java))
            "司机保单"->startActivity(Intent(activity,TireProtectAcitivity::class.java))
            "巡店"->startActivity(Intent(activity,XunShopActivity::class.java))
            "入库查询"->startActivity(Intent(activity,RukuListActivity::class.java))
            "出库查询"->startActivity(Intent(activity,ChukuListActivity::class.java))
            "轮胎适配"->startActivity(Intent(activity,TireFitActivity::class.java))
            "客户经理"->startActivity(Intent(activity,MyCustomerActivity::class.java))
            "意见反馈"->startActivity(Intent(activity,AdviceReturnActivity::class.java))
            "在线学习"->startActivity(Intent(activity,VideoListActivity::class.java))
            "签约查询"->startActivity(Intent(activity,SignQueryActivity::class.java))
            "库存查询"->startActivity(Intent(activity,StoreListActivity::class.java))
            "门店信息"->startActivity(Intent(activity,MyStoreInfoActivity::class.java))
            "问卷调查"->startActivity(Intent(activity,QuestionListActivity::class.java))
            "店招查询"->startActivity(Intent(activity,ShopSignActivity::class.java))
        }
    }

    /**
     * Requests only when the user is logged in. The reply arrives asynchronously through
     * HICallback's onSuccess or onError, and both update the view.
     */
    fun getInfo() {
        if(mLoginManager?.user!!.isLogin) {
            val call = mService!!.GetMyInfo()
            call!!.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String?) {
                    // The reply can arrive after the fragment's view has been destroyed, and
                    // returning early keeps the requireView() calls below from throwing.
                    if (view == null) return
                    requireView().findViewById<PullToRefreshScrollView>(R.id.scroll_mine).onRefreshComplete()
                    // The raw response string is parsed into MyInfoBean, and its fields are shown
                    // directly as text without conversion.
                    val bean = JsonUtils.parse(data, MyInfoBean::class.java)
                    requireView().findViewById<TextView>(R.id.tv_clientName).text =
                        bean.secondClientName
                    requireView().findViewById<TextView>(R.id.mIntegralTv).text =
                        bean.operatorName
                    requireView().findViewById<TextView>(R.id.tv_jifen).text = bean.canUsePoints
                    // A badge appears only when its count is not null, empty or "0". For example,
                    // dfh "3" shows the badge with text "3", while "0" hides it.
                    if (bean.dfh.isNullOrEmpty() || bean.dfh == "0") {
                        requireView().findViewById<TextView>(R.id.tv_daifahuo_num).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_daifahuo_num).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_daifahuo_num).text = bean.dfh
                    }
                    // The second order-count badge follows the same rule, using dsh.
                    if (bean.dsh.isNullOrEmpty() || bean.dsh == "0") {
                        requireView().findViewById<TextView>(R.id.tv_daishouhuo_num).visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_daishouhuo_num).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_daishouhuo_num).text =
                            bean.dsh
                    }
                    val dfhNum = bean.dfh?.toIntOrNull()
                    val dshNum = bean.dsh?.toIntOrNull()

                }

                // Errors also stop the refresh indicator, and a toast appears only when a message
                // was supplied.
                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    if (view == null) return
                    requireView().findViewById<PullToRefreshScrollView>(R.id.scroll_mine).onRefreshComplete()
                    msg?.let { showToast(it) }
                }
            })
        }
    }

    /**
     * super.onClick runs first. After that, the login gate applies to every clicked id, including
     * settings and messages.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        v?.let {
            if(!(mLoginManager?.user!!.isLogin)){
                startActivity(Intent(App.getContext(), AccountLoginActivity::class.java))
                return
            }
            when(v.id){
                // The three order shortcuts all open OrderListActivity and differ only in the
                // mainRadio extra: 1 here, 0 for ll_dai_fahuo and 2 for ll_all_order.
                R.id.ll_dai_shouhuo -> {
                    startActivity(Intent(activity,
                        OrderListActivity::class.java).putExtra("mainRadio", 1))
                }
                R.id.ll_dai_fahuo -> {
                    startActivity(Intent(activity,
                        OrderListActivity::class.java).putExtra("mainRadio", 0))
                }
                R.id.ll_all_order -> {
                    startActivity(Intent(activity,
                        OrderListActivity::class.java).putExtra("mainRadio", 2))
                }
                R.id.ll_integral_detail -> {
                    startActivity(Intent(activity, IntegralListActivity::class.java))
                }
                R.id.ll_shouhou -> {
                    // Uses the same com id rule as the grid. An id of "1" gets a short toast and
                    // no screen, while a null or empty id falls through and opens ShouHouActivity.
                    if(!(mLoginManager!!.user!!.currentOperatorComId).isNullOrEmpty()) {
                        if (mLoginManager!!.user!!.currentOperatorComId == "1") {
                            ToastUtils.showShort("该功能暂未启用")
                            return
                        }
                    }
                    startActivity(Intent(activity, ShouHouActivity::class.java))
                }
                R.id.iv_message -> {
                    startActivity(Intent(activity, SystemMsgActivity::class.java))
                }
                R.id.iv_setting -> {
                    startActivity(Intent(activity, SettingActivity::class.java))
                }
                R.id.ll_qr_code -> {
                    // The QR content joins currentOperatorlinkMain, a fixed separator string and
                    // this link id, in that order. QRCodeUtil is asked for an 800 by 800 image.
                    val id = mLoginManager!!.user!!.currentOperatorlinkId
                    val bitmap = QRCodeUtil.createQRCodeBitmap(
                        mLoginManager!!.user!!.currentOperatorlinkMain + "aa22bb" + id,
                        800, 800
                    )
                    val builder = AlertDialog.Builder(mContext)
                    // Within this branch, this local view shadows the fragment's view property, so
                    // later references to view mean the dialog layout.
                    val view = View.inflate(mContext, R.layout.dialog_image, null)
                    val iv = view.findViewById<ImageView>(R.id.image)
                    val close = view.findViewById<TextView>(R.id.tv_close)
                    iv.setImageBitmap(bitmap)
                    builder.setView(view)
                    // show() both displays the dialog and returns it. The close label keeps that
                    // reference so it can dismiss the dialog.
                    val dialog = builder.show()
                    close.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            }
        }
    }
}
