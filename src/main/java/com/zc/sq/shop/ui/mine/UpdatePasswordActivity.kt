/*
 * Resets a password in three network steps that must run in order. initView fetches the phone
 * number bound to the account; sendCode texts a code to that number and starts a 60-second
 * countdown on the send button; submit validates the form and sends the new password with the
 * code. The phone field links the steps, so sendCode refuses to run until the first request has
 * filled it. At every step, whether username is null decides between the *ByOut calls and the
 * logged-in calls.
 */
package com.zc.sq.shop.ui.mine

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import cn.com.syrabex.common.utils.EncryptUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.http.HICallback
import retrofit2.Call
import java.util.Locale
import java.util.regex.Pattern

/**
 * 忘记密码：用账号绑定的手机接收验证码后设置新密码。
 * 带 extra "username"（未登录，从登录页来）走 *ByOut 接口；不带（已登录）走登录用户的接口。
 */
class UpdatePasswordActivity : BaseActivity() {

    /**
     * Purpose sign sent with each code request in sendCode.
     */
    private val setPassWordSign = "1"
    private var username: String? = null
    private var phone = ""
    /**
     * Created in initView; onDestroy checks isInitialized so that cancelling cannot throw if
     * initView never ran.
     */
    private lateinit var mTimer: CountDownTimer

    override fun getLayoutId(): Int = R.layout.activity_update_password

    override fun initView(savedInstanceState: Bundle?) {
        initActionBar(findViewById(R.id.toolbar), R.drawable.icon_black_back)
        setToolBarTitle(findViewById(R.id.toolbar_title), "忘记密码")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        username = intent.getStringExtra("username")
        val getSms = findViewById<TextView>(R.id.tv_btn_get_sms)
        mTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, truncated: 59,999 ms is shown as 59秒.
                getSms.text = String.format(Locale.getDefault(), "%d秒", millisUntilFinished / 1000)
            }

            override fun onFinish() {
                getSms.text = getString(R.string.send_code)
                // Re-enables the button that sendCode disabled after a successful send.
                getSms.isEnabled = true
            }
        }
        getSms.setOnClickListener { sendCode() }
        findViewById<Button>(R.id.button_update_password).setOnClickListener { submit() }
        val name = username
        val call = if (name != null) mService!!.getMobilPhone4ModifyPasswordByOut(name) else mService!!.getMobilPhone4ModifyPassword()
        showProgressDialog("加载中...")
        call.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // A null body becomes an empty string, which sendCode treats as having no bound
                // phone.
                phone = data ?: ""
                findViewById<TextView>(R.id.tv_phone).text = phone
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    private fun sendCode() {
        if (phone.isEmpty()) {
            showToast("未获取到绑定的手机号码！")
            return
        }
        showProgressDialog("获取验证码...")
        val call = if (username != null) mService!!.sendSmsByOut(phone, setPassWordSign) else mService!!.getCode(phone, setPassWordSign)
        call.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                // The button is disabled only after a successful send, so a failed request leaves
                // it usable for another try.
                findViewById<TextView>(R.id.tv_btn_get_sms).isEnabled = false
                mTimer.start()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showErrorToast(it) }
            }
        })
    }

    private fun submit() {
        val code = findViewById<EditText>(R.id.edit_sms).text.toString().trim()
        val pass = findViewById<EditText>(R.id.edit_pass).text.toString()
        val pass2 = findViewById<EditText>(R.id.edit_pass_confirm).text.toString()
        // Checks run in order and only the first failing message is shown. The code is trimmed but
        // the passwords are not, so spaces count toward the length and toward the match.
        val message = when {
            TextUtils.isEmpty(code) -> "请输入验证码"
            TextUtils.isEmpty(pass) -> "请输入新密码！"
            // Requires at least one digit, one upper-case letter and one lower-case letter, with 8
            // to 20 characters in total. For example, Abcdefg1 passes, while abcdefg1 fails
            // because it has no upper-case letter.
            !Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,20}").matcher(pass).matches() -> "密码格式错误！"
            pass2 != pass -> "两次输入密码不一致！"
            else -> null
        }
        if (message != null) {
            showToast(message)
            return
        }
        showProgressDialog("修改中...")
        val name = username
        // The server receives the value returned by EncryptUtils.MD5(pass), not the text as typed.
        val call = if (name != null) mService!!.setPassWordByOut(name, phone, EncryptUtils.MD5(pass), code)
        else mService!!.updatePwd(phone, EncryptUtils.MD5(pass), code)
        call.enqueue(object : HICallback() {
            override fun onSuccess(call: Call<String>?, data: String?) {
                dismissProgressDialog()
                showToast("修改成功")
                finish()
            }

            override fun onError(call: Call<String>?, code: Int, msg: String?) {
                dismissProgressDialog()
                msg?.let { showToast(it) }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::mTimer.isInitialized) mTimer.cancel()
    }
}
