/*
 * Runs a login screen that accepts either an account and password or a phone number and SMS code,
 * and records the active mode in `type`. The login button goes through onClick to onBeforeLogin.
 * That method checks the agreement box and the fields of the active mode, shows a progress dialog
 * and calls mPresenter.login; the result comes back through loginSuccess or loginFailure.
 * mPresenter is filled only by setPresenter, because the objects built by
 * AccountLoginPresenter(this, mode) are not kept here. Saved preferences fill the fields at start
 * and are rewritten after a successful login. SMS code requests go straight to mService and start
 * a 60-second countdown when they succeed.
 */
package com.zc.sq.shop.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.syrabex.common.HiActivityStack
import cn.com.syrabex.common.utils.RegexUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import cn.com.syrabex.tripbus.bean.User
import cn.com.syrabex.tripbus.ui.login.AccountLoginContract
import cn.com.syrabex.tripbus.ui.login.AccountLoginPresenter

import com.blankj.utilcode.util.SpanUtils
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.application.App
import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.ui.main.MainActivity
import com.zc.sq.shop.ui.mine.UpdatePasswordActivity
import com.zc.sq.shop.ui.newshop.NewShopApplayActivity
import com.zc.sq.shop.ui.web.WebCommonActivity

import java.util.Locale

import retrofit2.Call

class AccountLoginActivity : BaseActivity(), AccountLoginContract.View {
    /**
     * True for two seconds after a first back press; a second back press while it is true exits
     * through HiActivityStack.
     */
    private var mIsExit = false

    /**
     * Assigned only in setPresenter; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: AccountLoginContract.Presenter

    override fun getLayoutId(): Int {
        return R.layout.activity_account_login2
    }

    /**
     * 0 selects the account/password panel and 1 the SMS panel; onBeforeLogin reads its fields by
     * this value. The default 0 matches the mode-0 presenter built in initView.
     */
    var type: Int = 0

    /**
     * requestWindowFeature must run before setContentView, so the title bar and fullscreen flags
     * are set in this hook rather than in initView.
     */
    override fun beforeSetContentView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Private "save_psw" preferences holding the save_psw flag, username, password and agreen
     * flag.
     */
    lateinit var mPreferences: SharedPreferences

    @SuppressLint("MissingPermission")
    override fun initView(savedInstanceState: Bundle?) {
        // Must be assigned before initdata runs below, because initdata reads it at once.
        mPreferences = getSharedPreferences("save_psw", Context.MODE_PRIVATE)
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)

        // Routes the login button to this activity's onClick, which dispatches on view id.
        findViewById<Button>(R.id.button_login).setOnClickListener(this)

        // The constructed presenter is not stored; mode 0 matches the default value of type.
        AccountLoginPresenter(this, 0)
        // Builds the agreement line with two underlined clickable spans; each opens
        // WebCommonActivity with a "title" extra naming the document to show.
        SpanUtils
                .with(findViewById<TextView>(R.id.tv_yinsi))
                .append("我已阅读并同意")
                .append("《服务协议》").setUnderline()
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(this@AccountLoginActivity, WebCommonActivity::class.java).putExtra("title", "服务协议"))
                    }
                })
                .append("和")
                .append("《隐私政策》").setUnderline()
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        startActivity(Intent(this@AccountLoginActivity, WebCommonActivity::class.java).putExtra("title", "隐私政策"))
                    }
                })
                .create()

        // initdata fills the fields from saved preferences before initListener wires the tabs, the
        // countdown and the other buttons.
        initdata()
        initListener()
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_newshop_applay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(mContext, NewShopApplayActivity::class.java))
            }
        })

        // Tab switch: shows one panel, hides the other, swaps the highlight colours and builds a
        // presenter for the new mode. Text typed in the hidden panel is kept.
        findViewById<TextView>(R.id.tv_account_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<LinearLayout>(R.id.ll_account_login).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_sms_login).visibility = View.GONE
                findViewById<TextView>(R.id.tv_account_login).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<View>(R.id.view_account_login).setBackgroundColor(resources.getColor(R.color.colorPrimary))

                findViewById<TextView>(R.id.tv_sms_login).setTextColor(resources.getColor(R.color.text_color_nomal))
                findViewById<View>(R.id.view_sms_login).setBackgroundColor(resources.getColor(R.color.white))

                AccountLoginPresenter(this@AccountLoginActivity, 0)
                type = 0
            }
        })

        findViewById<TextView>(R.id.tv_sms_login).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                findViewById<LinearLayout>(R.id.ll_account_login).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_sms_login).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_account_login).setTextColor(resources.getColor(R.color.text_color_nomal))
                findViewById<View>(R.id.view_account_login).setBackgroundColor(resources.getColor(R.color.white))

                findViewById<TextView>(R.id.tv_sms_login).setTextColor(resources.getColor(R.color.colorPrimary))
                findViewById<View>(R.id.view_sms_login).setBackgroundColor(resources.getColor(R.color.colorPrimary))
                AccountLoginPresenter(this@AccountLoginActivity, 1)
                type = 1
            }
        })



        // 60000 ms total with 1000 ms ticks. onTick shows whole seconds left, for example 59500 ms
        // becomes "59秒". onFinish restores the label and enables the button again. getCode's
        // success callback calls mTimer.start, so the timer must exist before any code request.
        mTimer = object : CountDownTimer(mTime, 1000) {
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_btn_get_sms).text = getString(R.string.send_code)
                findViewById<TextView>(R.id.tv_btn_get_sms).isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_btn_get_sms).text = String.format(Locale.getDefault(), "%d秒", millisUntilFinished / 1000)
            }
        }


        findViewById<TextView>(R.id.tv_btn_get_sms).setOnClickListener(object : View.OnClickListener {

            override fun onClick(p0: View?) {
                onBeforeCode()
            }
        })

        // Forgot-password needs a non-empty account field and passes its text as the "username"
        // extra.
        findViewById<TextView>(R.id.tv_forget_psw).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.edit_name).text.toString())) {
                    showToast("请输入账号！")
                    return
                }
                val intent = Intent(this@AccountLoginActivity, UpdatePasswordActivity::class.java)
                intent.putExtra("username", findViewById<EditText>(R.id.edit_name).text.toString())
                startActivity(intent)
            }

        })
    }


    // 验证码倒计时总时长(单位毫秒)
    private val mTime: Long = 60000
    private lateinit var mTimer: CountDownTimer

    /**
     * The account and password are refilled only when the save_psw flag is true. The agreement box
     * is restored from agreen in either case.
     */
    private fun initdata() {
        if (mPreferences.getBoolean("save_psw", false)) {
            findViewById<CheckBox>(R.id.mCheckBox).isChecked = true
            findViewById<EditText>(R.id.edit_name).setText(mPreferences.getString("username", ""))
            findViewById<EditText>(R.id.edit_pass).setText(mPreferences.getString("password", ""))
        }
        findViewById<CheckBox>(R.id.cb_agreen).isChecked = mPreferences.getBoolean("agreen", false)
    }

    override fun setPresenter(presenter: AccountLoginContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * Returns the installed versionName, or "暂无版本号" when the package lookup throws; the value is
     * sent as the version argument of login.
     */
    private fun getVersion(): String {
        return try {
            val manager = this.packageManager
            val info = manager.getPackageInfo(this.packageName, 0)
            info.versionName
        } catch (e: Exception) {
            "暂无版本号"
        }
    }


    /**
     * Checks run in order and the first failure returns early, after a toast and, for empty or
     * invalid fields, moving focus. Both modes call the same login signature: in SMS mode the
     * phone number goes as name and the code as pwd.
     */
    override fun onBeforeLogin() {
        if (!findViewById<CheckBox>(R.id.cb_agreen).isChecked) {
            showToast("请勾选服务协议和隐私政策")
            return
        }
        if (type == 0) {
            val name = findViewById<EditText>(R.id.edit_name).text.toString()
            val pwd = findViewById<EditText>(R.id.edit_pass).text.toString()
            if (TextUtils.isEmpty(name)) {
                showToast("请输入账号！")
                findViewById<EditText>(R.id.edit_name).requestFocus()
                return
            }

            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入密码！")
                findViewById<EditText>(R.id.edit_pass).requestFocus()
                return

            }
            showProgressDialog("登录中...")
            mPresenter.login("Android", getVersion(), name, pwd)
        } else {
            val name = findViewById<EditText>(R.id.edit_phone).text.toString()
            val pwd = findViewById<EditText>(R.id.edit_sms).text.toString()
            if (TextUtils.isEmpty(name)) {
                showToast("请输入手机号码！")
                findViewById<EditText>(R.id.edit_phone).requestFocus()
                return
            }
            // The emptiness check comes first, so an empty field gets its own message before the
            // pattern check runs.
            if (!RegexUtils.checkMobile(name)) {
                showToast("请输入正确的手机号码！")
                findViewById<EditText>(R.id.edit_phone).requestFocus()
                return
            }
            if (TextUtils.isEmpty(pwd)) {
                showToast("请输入验证码")
                findViewById<EditText>(R.id.edit_sms).requestFocus()
                return
            }

            showProgressDialog("登录中...")
            mPresenter.login("Android", getVersion(), name, pwd)
        }

    }

    /**
     * Repeats the phone checks of SMS login but skips the agreement check, then shows a dialog and
     * requests the code.
     */
    private fun onBeforeCode() {
        val phone = findViewById<EditText>(R.id.edit_phone).text.toString()
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入您的手机号码！")
            findViewById<EditText>(R.id.edit_phone).requestFocus()
            return
        }
        if (!RegexUtils.checkMobile(phone)) {
            showToast("请输入正确的手机号码！")
            findViewById<EditText>(R.id.edit_phone).requestFocus()
            return
        }
        showProgressDialog("获取验证码...")
        getCode(phone)
    }

    private fun getCode(phone: String) {
        // On success the send button is disabled and the countdown starts; onFinish re-enables it.
        // On error only the dialog is dismissed and the button stays enabled for a retry; the
        // toast appears only when msg is non-null.
        mService?.getCode(phone)?.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String) {
                dismissProgressDialog()
                findViewById<TextView>(R.id.tv_btn_get_sms).isEnabled = false
                mTimer.start()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                if (msg != null) {
                    showErrorToast(msg)
                }
            }

        })

    }

    /**
     * Reached only after onBeforeLogin saw the agreement box checked, so agreen is stored as true.
     * Each edit is committed synchronously on its own.
     */
    override fun loginSuccess(user: User) {
        App.getInstance().initThree()

        showToast("登录成功！")
        mPreferences.edit().putBoolean("agreen", true).commit()
        mPreferences.edit().putBoolean("save_psw", findViewById<CheckBox>(R.id.mCheckBox).isChecked).commit()
        mPreferences.edit().putString("username", user.username).commit()
        // The stored password comes from the returned User and is kept only when mCheckBox is
        // checked; otherwise an empty string overwrites it. initdata refills fields only when the
        // save_psw flag is true.
        mPreferences.edit().putString("password", if (findViewById<CheckBox>(R.id.mCheckBox).isChecked) user.password else "").commit()
        mLoginManager?.saveUser(user, true)
        dismissProgressDialog()
        // CLEAR_TASK with NEW_TASK starts MainActivity as the root of a cleared task, with
        // mainRadio 0; finish then closes this screen.
        startActivity(Intent(App.getContext(), MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("mainRadio", 0))
        finish()


    }

    /**
     * Only dismisses the dialog; no message is shown from here.
     */
    override fun loginFailure() {
        dismissProgressDialog()
    }


    /**
     * Only button_login is handled; other ids fall through to the empty branch.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.button_login -> {
                onBeforeLogin()
            }
            else ->  {
            }
        }
    }

    // 两秒内连按两次返回键退出应用
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(mIsExit){
                HiActivityStack.getInstance().appExit()
            }else{
                showToast("再按一次退出")
                mIsExit = true
                // Clears mIsExit after 2000 ms, which ends the window for the second press;
                // Handler() binds to the looper of the calling thread.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        mIsExit = false
                    }
                }, 2000)
            }
            // Consuming the back key means this path never passes the key on to the default
            // handling in super.onKeyDown.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
