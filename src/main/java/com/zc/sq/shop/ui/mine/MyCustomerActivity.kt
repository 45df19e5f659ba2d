/*
 * Shows two sets of contact details on one screen from two chained requests. The first request
 * fills the company, contact name and phone views. The second request is sent only from the first
 * request's success callback and fills the second set of views. Both responses are parsed into the
 * same bean type, but each reads different fields of it.
 */
package com.zc.sq.shop.ui.mine

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.bean.CustomerBean
import com.zc.sq.shop.http.HICallback
import retrofit2.Call

class MyCustomerActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_my_customer


    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar!!, R.drawable.icon_black_back)
        setToolBarTitle(findViewById(R.id.toolbar_title), "客户经理")

        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)

        initData()


    }

    /**
     * Shows the progress dialog once before the first request, and each callback dismisses it. If
     * the first request fails, its error toast is shown and the second request is never made.
     */
    private fun initData() {
        showProgressDialog("加载中...")
        mService?.MyPiFa()?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String?>?, data: String) {
                // Dismissed on the first success, before the second request starts, so the dialog
                // is not shown while the second request is pending.
                dismissProgressDialog()
                // The parse result is used without a null check, so it must produce a bean for
                // every success body.
                val model = JsonUtils.parse(data, CustomerBean::class.java)
                findViewById<TextView>(R.id.tv_company).text = model.clientName
                findViewById<TextView>(R.id.tv_name_customer).text =
                    model.clientComPersonnelName
                findViewById<TextView>(R.id.tv_phone).text =
                    model.clientComPersonnelMobile
                // Nested inside the first success so the second request runs after the first has
                // returned. Its response is shown in the views suffixed with _1.
                mService?.MyCustomer()?.enqueue(object : HICallback() {
                    override fun onSuccess(call: Call<String?>?, data: String) {
                        dismissProgressDialog()
                        val model = JsonUtils.parse(data, CustomerBean::class.java)
                        findViewById<TextView>(R.id.tv_company_1).text = model.comName
                        findViewById<TextView>(R.id.tv_name_jingli).text =
                            model.comPersonnelName
                        findViewById<TextView>(R.id.tv_phone_1).text =
                            model.comPersonnelTel
                    }

                    override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                        dismissProgressDialog()
                        // A null message gives no toast, so the views keep their layout text.
                        msg?.let { showErrorToast(it) }

                    }

                })
            }

            override fun onError(call: Call<String?>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showErrorToast(it) }

            }

        })
    }
}
