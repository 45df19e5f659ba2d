/*
 * Screen for binding a phone number. The user first requests an SMS code: the number is validated,
 * the code is requested, and only on success is the send button disabled while a countdown runs.
 * When the countdown ends, the button is enabled again. The user then submits the password, phone
 * and code. The password is sent MD5-hashed and the screen closes on success. The timer is created
 * in initView, and onDestroy later cancels it.
 */
package com.zc.sq.shop.ui.mine

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import cn.com.syrabex.common.utils.EncryptUtils
import cn.com.syrabex.common.utils.RegexUtils
import cn.com.syrabex.common.utils.StatusBarUtil
import com.zc.sq.shop.R
import com.zc.sq.shop.http.HICallback
import kotlinx.android.synthetic.main.activity_bind_phone.*
import retrofit2.Call
import java.util.Locale

class BindPhoneActivity : com.zc.sq.shop.BaseActivity() {

    /**
     * 1000 ms times 60 gives a 60-second countdown.
     */
    private val mTime:Long = 1000*60
    private lateinit var mTimer:CountDownTimer

    override fun initView(savedInstanceState: Bundle?) {
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(toolbar_title, "绑定手机号")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        mTimer = object : CountDownTimer(mTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 59,500 ms left shows as 59.
                tv_btn_get_sms.text =
                        String.format(Locale.getDefault(), "%d秒", millisUntilFinished / 1000)
            }

            override fun onFinish() {
                tv_btn_get_sms.text = getString(R.string.send_code)
                tv_btn_get_sms.isEnabled = true
            }
        }
        tv_btn_get_sms.setOnClickListener {
            onBeforeCode()
        }
        // The password, phone and code are checked for emptiness in that order, and only the first
        // missing field is reported; the phone format is checked only when requesting a code.
        button_bind.setOnClickListener {
            if (TextUtils.isEmpty(et_pass.text.toString())) {
                showToast("请输入密码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_phone.text.toString())) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(edit_sms.text.toString())) {
                showToast("请输入验证码")
                return@setOnClickListener
            }
            val phone = edit_phone.text.toString()
            val pass = et_pass.text.toString()
            val code = edit_sms.text.toString()
            bindPhone(phone,pass,code)
        }
    }

    private fun bindPhone(phone: String, pass: String, code: String){
        mService?.apply {
            // If mService is null, nothing is sent and no message appears.
            val call = bindPhone(phone, EncryptUtils.MD5(pass),code)
            call?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String) {
                    dismissProgressDialog()
                    showToast("绑定成功")
                    finish()
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    dismissProgressDialog()
                    if (msg != null) {
                        showToast(msg)
                    }
                }

            })
        }
    }

    private fun onBeforeCode(){
        val phone = edit_phone.text.toString()
        // The empty check runs before the format check, so an empty field gets its own message;
        // either failure puts focus back on the phone field.
        when {
            TextUtils.isEmpty(phone) -> {
                showToast("请输入您的手机号码！")
                edit_phone.requestFocus()
                return
            }
            !RegexUtils.checkMobile(phone) -> {
                showToast("请输入正确的手机号码！")
                edit_phone.requestFocus()
                return
            }
            else -> {
                // This dialog is dismissed by either callback of the code request.
                showProgressDialog("获取验证码...")
                getCode(phone)
            }
        }
    }

    private fun getCode(phone: String){
        mService?.run {
            val call: Call<String>? = getCode2(phone, "1")
            call?.enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>?, data: String) {
                    dismissProgressDialog()
                    // The button is disabled only after the server accepts the request, so after a
                    // failure the user can try again at once.
                    tv_btn_get_sms.isEnabled = false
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
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁计时器
        mTimer.cancel()
    }

    override fun getLayoutId() = R.layout.activity_bind_phone

}
