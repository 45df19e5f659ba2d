/*
 * Lists the companies linked to the logged-in user and switches the current company when one is
 * tapped. The items come from the user's linkIdComIdComName list. A tap stores the whole item as
 * companyId and the text after the "dd21dd" separator as currentOperatorComId. It then saves the
 * user and restarts MainActivity in a fresh task with the back stack cleared.
 */
package com.zc.sq.shop.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.syrabex.common.utils.DensityUtils
import cn.com.syrabex.common.utils.OutdatedUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.common.widget.DividerDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zc.sq.shop.R
import com.zc.sq.shop.adapter.companyListAdapter
import com.zc.sq.shop.ui.main.MainActivity
import kotlinx.android.synthetic.main.activity_company_list.*

class CompanyListActivity : com.zc.sq.shop.BaseActivity() , BaseQuickAdapter.OnItemClickListener {

    private lateinit var mAdapter: companyListAdapter
    override fun getLayoutId() = R.layout.activity_company_list
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Items are assumed to be strings; a null adapter or a non-string item throws.
        val item = adapter!!.data.get(position) as String
        // Without a login manager or user, nothing is saved, but the toast and restart still
        // happen.
        mLoginManager?.user?.apply {
            companyId = item
            // For the item "10dd21dd20" this yields "20"; an item without the separator splits
            // into one element and index 1 throws.
            currentOperatorComId = item.split("dd21dd")[1]
            mLoginManager?.saveUser(this,true)
        }
        showToast("切换成功")
        // CLEAR_TASK together with NEW_TASK removes every earlier screen, so back does not return
        // to the old company; mainRadio 0 is passed along to MainActivity.
        startActivity(Intent(this,MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("mainRadio",0))
        finish()
    }
    override fun initView(savedInstanceState: Bundle?) {
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title,"切换公司")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        initData()
    }

    private fun initData() {
        rv_company.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL,false)
        rv_company.addItemDecoration(
                DividerDecoration(OutdatedUtils.getColor(mContext, R.color.line_driver), DensityUtils.dp2px(mContext, 1f))
        )
        mAdapter = companyListAdapter(R.layout.item_company_list)
        // The click listener is set before binding, so taps are handled as soon as items show.
        mAdapter.onItemClickListener = this
        mAdapter.bindToRecyclerView(rv_company)
        mLoginManager?.user?.apply {
            // The list is shown only for a logged-in user with a non-null, non-empty list;
            // otherwise the adapter stays empty.
            if (isLogin && linkIdComIdComName != null && linkIdComIdComName.size != 0){
                mAdapter.setNewData(linkIdComIdComName)
            }
        }
    }
}
