/*
 * Shows the shopping cart as a RecyclerView list and lets the user change quantities, tick rows,
 * and switch the bottom button between buy and delete modes. initView sets up the toolbar and
 * builds the adapter in initRv. It then calls getCartList, which constructs a ShopCartPresenter
 * with this fragment and triggers onRefresh, and finally attaches click handlers in initlistener.
 * Loaded rows arrive in initData, which swaps them into the adapter and resets the select-all
 * icon. Quantity changes are sent through mService; on success the row is patched in place and
 * MainActivity refreshes its cart count.
 */
package com.zc.sq.shop.ui.fragment.cart

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.DialogHelper
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import cn.com.syrabex.tripbus.base.BaseListContract
import cn.com.syrabex.tripbus.base.BaseListFragment

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.ShopCartListAdapter
import com.zc.sq.shop.bean.CartBean
import com.zc.sq.shop.bean.CartListBean
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.main.MainActivity
import com.zc.sq.shop.ui.mall.buysale.BuyingSalesActivity
import com.zc.sq.shop.ui.mall.buysale.BuysSaleslDetailActivity

import retrofit2.Call

/**
 * Serves as the list view of the cart and as the adapter's callback target, so taps, plus/minus,
 * check toggles and quantity edits in a row all land in the methods below.
 */
class ShopFragment : BaseListFragment<CartListBean>(), BaseQuickAdapter.OnItemClickListener, ShopCartListAdapter.OnAddSubClickListener {


    /**
     * Backing list handed to the adapter; initData replaces it with each loaded list, and later
     * edits change rows through mAdapter.data.
     */
    private var dataList: MutableList<CartListBean> = ArrayList()
    /**
     * Edit mode flag flipped by tv_edit; it decides the label and background of the bottom button.
     */
    var isEdit = false
    /**
     * Tracks the select-all toggle driven by ll_is_check.
     */
    var isAllSelectCheck = false
    var showBack = false
    /**
     * Read only in initData to show or hide iv_back, so it must be set before data loads to affect
     * the current screen.
     */
    fun showBack(show: Boolean) {
        showBack = show
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop

    }


    override fun initView() {
        super.initView()
        view!!.findViewById<AppCompatTextView>(R.id.toolbar_title).text = "购物车"
        view!!.findViewById<TextView>(R.id.tv_edit).text = "编辑"
        StatusBarUtil.setStatusBarColor(activity, R.color.white)
        StatusBarUtil.StatusBarLightMode(activity);
        // initRv has to run before getCartList, because the refresh path fills mAdapter, which
        // initRv creates.
        initRv()
        getCartList()
        initlistener()
    }

    override fun onStart() {
        super.onStart()
        mPresenter.start()
    }

    override fun onDestroyView() {
        // Tells the adapter to stop its running work once the view is gone.
        super.onDestroyView()
        (mAdapter as ShopCartListAdapter).stopRun()
    }

    fun dissminssDialog() {
        dismissProgressDialog()
    }

    override fun initData(list: List<CartListBean>) {
        // Results can arrive after the view is destroyed; returning here keeps the view!! lookups
        // below from throwing.
        if (view == null) return
        // The cast assumes the presenter delivers a mutable list.
        this.dataList = list as MutableList<CartListBean>
        dismissProgressDialog()
        // The bottom buy bar is shown only when the cart has at least one row.
        if (list.size > 0) {
            view!!.findViewById<LinearLayout>(R.id.ll_bottom_buy).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_bottom_buy).visibility = View.GONE
        }
        mAdapter!!.setNewData(dataList)
        mAdapter!!.setOnItemClickListener(this)
        (mAdapter as ShopCartListAdapter).onAddSubClickListener = this
        (activity as MainActivity).getShopCartNum()
        (view!!.findViewById<ImageView>(R.id.iv_is_all_check)).setImageResource(R.drawable.cart_select_nomal)
        // Back arrow visibility follows showBack on every data load.
        if (showBack) {
            view!!.findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        }
    }

    override fun finishView() {
        activity?.finish()
    }

    private fun initlistener() {
        // Back finishes the whole host activity, not just this fragment.
        view!!.findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity!!.finish()
        }
        view!!.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
            // Each tap toggles edit mode, swapping both the tv_edit label and the bottom button's
            // label and background.
            isEdit = !isEdit
            if (isEdit) {
                view!!.findViewById<TextView>(R.id.tv_btn_buy_delete).text = "删除"
                view!!.findViewById<TextView>(R.id.tv_edit).text = "完成"
                view!!.findViewById<TextView>(R.id.tv_btn_buy_delete).setBackgroundResource(R.drawable.shape_btn_gray)
            } else {
                view!!.findViewById<TextView>(R.id.tv_btn_buy_delete).text = "提交订单"
                view!!.findViewById<TextView>(R.id.tv_edit).text = "编辑"
                view!!.findViewById<TextView>(R.id.tv_btn_buy_delete).setBackgroundResource(R.drawable.shape_btn_buy)
            }
        }
        view!!.findViewById<LinearLayout>(R.id.ll_is_check).setOnClickListener {
            // Sets isCheck on every row to the new flag, skipping rows without a cartBean, then
            // redraws the whole list at once.
            isAllSelectCheck = !isAllSelectCheck
            if (isAllSelectCheck) {
                (view!!.findViewById<ImageView>(R.id.iv_is_all_check)).setImageResource(R.drawable.cart_select)
                if (mAdapter!!.data.size > 0) {
                    for (i in mAdapter!!.data) {
                        if (i.cartBean != null) {
                            i.cartBean.isCheck = true
                        }
                    }
                }
                mAdapter!!.notifyDataSetChanged()

            } else {
                (view!!.findViewById<ImageView>(R.id.iv_is_all_check)).setImageResource(R.drawable.cart_select_nomal)
                if (mAdapter!!.data.size > 0) {
                    for (i in mAdapter!!.data) {
                        if (i.cartBean != null) {
                            i.cartBean.isCheck = false
                        }
                    }
                }
                mAdapter!!.notifyDataSetChanged()

            }
        }
        // Bottom button clicks are handled by SubmitOrDeleteListener, which is given this
        // fragment.
        view!!.findViewById<TextView>(R.id.tv_btn_buy_delete).setOnClickListener(SubmitOrDeleteListener(this))
    }

    private fun initRv() {
        // Vertical list with a 1dp divider in bg_color between rows.
        mBaseRecycler.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mAdapter = ShopCartListAdapter(dataList);
        mAdapter!!.bindToRecyclerView(mBaseRecycler)
        mBaseRecycler.addItemDecoration(
            DividerDecoration(
                OutdatedUtils.getColor(mContext, R.color.bg_color),
                DensityUtils.dp2px(mContext, 1f)
            )
        )
    }

    fun getCartList() {
        var user = mLoginManager!!.getUser()
        // The progress dialog appears only for logged-in users; the refresh below runs either way.
        if (user!!.isLogin) {
            showProgressDialog("加载中...")
        }
        setEmptyView()
        setRefreshListener()
        // The presenter object is not stored here; it is constructed with this fragment before
        // onRefresh runs.
        ShopCartPresenter(this@ShopFragment)
        onRefresh()
    }

    override fun setPresenter(presenter: BaseListContract.Presenter<CartListBean>) {
        mPresenter = presenter
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Rows without a cartBean do nothing. Otherwise the detail screen opens, with goodsId
        // passed under the key "goodsName" along with id and parentId.
        var cartList = adapter?.data?.get(position) as CartListBean
        if (cartList.cartBean == null) {
            return
        }
        startActivity(
            Intent(activity, BuysSaleslDetailActivity::class.java).putExtra("goodsName", cartList.cartBean.goodsId)
                .putExtra("id", cartList.cartBean.id)
                .putExtra("parentId", cartList.cartBean.parentId)
        )

    }

    override fun toSub(item: CartBean, position: Int) {
        // A null, empty or "1" count stops the decrement, so this button never requests a count
        // below 1.
        if (item.cartNum == null || item.cartNum.isEmpty() || item.cartNum == "1") {
            showToast("不能减少了哦")
            return
        }
        // Example: cartNum "3" sends "2" to the server.
        var num = item.cartNum.toInt()
        mService?.UpdateShopCartNum(item.id, (num - 1).toString())?.enqueue(object : HICallback() {

            override fun onSuccess(call: Call<String?>?, data: String?) {
                dismissProgressDialog()

                var data = mAdapter!!.data[position];
                // On success only this row is updated to num - 1 rather than reloading the list,
                // and MainActivity then refreshes the cart badge.
                data.cartBean.cartNum = (num - 1).toString()
                mAdapter!!.notifyItemChanged(position)
                (activity as MainActivity).getShopCartNum()

            }

            override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }

        })
    }

    override fun toAdd(item: CartBean, position: Int) {
        // There is no upper bound here; for example "3" sends "4". toInt throws
        // NumberFormatException if cartNum is not numeric.
        var num = item.cartNum.toInt()
        mService?.UpdateShopCartNum(item.id, (num + 1).toString())?.enqueue(object : HICallback() {

            override fun onSuccess(call: Call<String?>?, data: String?) {
                dismissProgressDialog()
                var data = mAdapter!!.data[position];
                // Same in-place patch as toSub, using the num read before the request was sent.
                data.cartBean.cartNum = (num + 1).toString()
                mAdapter!!.notifyItemChanged(position)
                (activity as MainActivity).getShopCartNum()

            }

            override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showToast(msg)
                }
            }

        })
    }

    override fun checkCart(item: CartBean, position: Int) {
        // Flips this row and redraws it, then scans all rows to decide the select-all icon.
        item.isCheck = !item.isCheck
        mAdapter!!.notifyItemChanged(position)
        var isCheckAll = false;
        // The loop stops at the first row whose cartBean is unchecked. An empty list leaves
        // isCheckAll false, so the icon shows unchecked. isAllSelectCheck is not updated here.
        if (mAdapter!!.data.size > 0) {
            for (i in mAdapter!!.data) {
                if (i.cartBean != null) {
                    if (!i.cartBean.isCheck) {
                        isCheckAll = false;
                        break
                    } else {
                        isCheckAll = true;
                    }
                } else {
                    isCheckAll = false
                }
            }
        }
        if (isCheckAll) {
            (view!!.findViewById<ImageView>(R.id.iv_is_all_check)).setImageResource(R.drawable.cart_select)
        } else {
            (view!!.findViewById<ImageView>(R.id.iv_is_all_check)).setImageResource(R.drawable.cart_select_nomal)
        }
    }

    override fun goodNum(item: CartBean, position: Int) {
        // Opens a confirm dialog whose text field is pre-filled with the current count.
        val contentView = View.inflate(
            activity, R.layout.view_dialog_input_num, null
        )
        var et_input = contentView.findViewById<View>(R.id.et_input) as EditText
        et_input.text = Editable.Factory.getInstance().newEditable(item.cartNum)
        KeyboardUtils.showSoftInput()
        // The confirm and cancel actions live in GoodNumConfirmListener and GoodNumCancelListener,
        // which receive the field, item and position needed to apply or drop the edit.
        val confirmDialog = DialogHelper.getConfirmDialog(
            activity, "输入数量", contentView, "确定", "取消",
            GoodNumConfirmListener(this@ShopFragment, et_input, item, position),
            GoodNumCancelListener(et_input)
        )
        confirmDialog.show()
        // Focus is cleared and requested again, then the text is selected, so typing replaces the
        // old count.
        et_input.clearFocus()
        et_input.requestFocus()
        et_input.selectAll()
    }

    override fun toChangci(item: CartListBean, position: Int) {
        // Opens BuyingSalesActivity with no extras; item and position are not used.
        startActivity(Intent(activity, BuyingSalesActivity::class.java))

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 reloads the cart, and it does so through getCartList, which also
        // constructs a new presenter.
        if (requestCode == 100) {
            getCartList()

        }
    }
}
