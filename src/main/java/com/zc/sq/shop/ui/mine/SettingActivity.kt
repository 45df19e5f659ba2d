/*
 * Account settings screen. One button either logs out after a confirmation dialog or, when no one
 * is logged in, opens the login screen. Three text rows open the password, company-switch and
 * phone-binding screens. The phone-binding row is shown only when the current user's operator
 * company id is "1". Logout clears the login state, wipes application data, calls App.removeAll,
 * starts the login screen and finishes this activity.
 */
package com.zc.sq.shop.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import cn.com.syrabex.common.utils.DataCleanManager
import cn.com.syrabex.common.utils.DialogHelper
import cn.com.syrabex.common.utils.StatusBarUtil

import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.ui.login.AccountLoginActivity

class SettingActivity : BaseActivity() {
	override fun initView(savedInstanceState: Bundle?) {
		val toolbar: Toolbar = findViewById(R.id.toolbar)
		initActionBar(toolbar, R.drawable.icon_black_back)
		val toolbarTitle: AppCompatTextView = findViewById(R.id.toolbar_title);
		setToolBarTitle(toolbarTitle, "我的账户")

		//设置状态栏颜色
		StatusBarUtil.setStatusBarColor(this, R.color.white)
		StatusBarUtil.StatusBarLightMode(this)
		findViewById<Button>(R.id.button_exit_login).setOnClickListener {
			// The same button does two things: a logged-in user gets a confirmation dialog before
			// logout, and anyone else is sent straight to the login screen.
			if (mLoginManager != null && mLoginManager!!.isLogin()) { //退出账户
				DialogHelper.getConfirmDialog(
					mContext,
					"提示",
					"确定退出登录吗？",
					"确定",
					"取消",
					false,
					{ dialog, which ->
						logout()
						dialog.dismiss()
					}, { dialog, which -> dialog.dismiss() }
				).show()
			} else {
				startActivity(Intent(mContext, AccountLoginActivity::class.java))
			}
		}
		findViewById<TextView>(R.id.tv_update_password).setOnClickListener {
			startActivity(Intent(this, UpdatePasswordActivity1::class.java))
		}
		findViewById<TextView>(R.id.tv_switch_company).setOnClickListener {
			startActivity(Intent(this, CompanyListActivity::class.java))
		}
		findViewById<TextView>(R.id.tv_bind_phone).setOnClickListener {
			startActivity(Intent(this, BindPhoneActivity::class.java))
		}
		// initView assumes a logged-in user here: the !! throws if the login manager or its user
		// is null.
		val user = mLoginManager!!.getUser()
		val currentOperatorComId = user!!.currentOperatorComId
		// The row is VISIBLE only for an operator company id exactly equal to "1". Empty, null or
		// any other id hides it with GONE, so it takes no space.
		if (!TextUtils.isEmpty(currentOperatorComId) && "1" == currentOperatorComId) {
			findViewById<TextView>(R.id.tv_bind_phone).visibility= View.VISIBLE
		} else {
			findViewById<TextView>(R.id.tv_bind_phone).visibility= View.GONE
		}
	}


	private fun logout() {
		//清除登陆信息
		if (mLoginManager != null)
			// Login state is cleared before application data is wiped and the login screen is
			// opened.
			mLoginManager!!.clearLoginState()
		//清除数据
		DataCleanManager.cleanApplicationData(mContext)
		App.removeAll()
		//跳转到账号登录
		startActivity(
			Intent(
				App.getContext(),
				AccountLoginActivity::class.java
			)
		)
		// finish runs after the login activity is started, so settings is not left behind it in
		// the back stack.
		finish()
	}

	override fun getLayoutId(): Int {
		return R.layout.activity_account_setting
	}
}
