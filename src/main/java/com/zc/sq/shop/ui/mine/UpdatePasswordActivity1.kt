/*
 * Lets a user change their password by giving the old one. The button handler checks the three
 * fields in a fixed order and stops at the first failure with a toast. Only then does it show a
 * progress dialog and call updatePassword. That method passes both passwords through
 * EncryptUtils.MD5 to setPassWordByOld, dismisses the dialog in either callback, and closes the
 * screen on success. The second button replaces this screen with UpdatePasswordActivity.
 */
package com.zc.sq.shop.ui.mine

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar

import cn.com.syrabex.common.utils.EncryptUtils
import cn.com.syrabex.common.utils.StatusBarUtil

import com.zc.sq.shop.BaseActivity
import com.zc.sq.shop.R
import com.zc.sq.shop.http.HICallback

import java.util.regex.Pattern

import retrofit2.Call

class UpdatePasswordActivity1 : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        initActionBar(toolbar, R.drawable.icon_black_back)
        setToolBarTitle(findViewById<AppCompatTextView>(R.id.toolbar_title), "修改密码")
        StatusBarUtil.setStatusBarColor(this, R.color.white)
        StatusBarUtil.StatusBarLightMode(this)
        findViewById<Button>(R.id.button_update_password).setOnClickListener {
            val oldPass = findViewById<EditText>(R.id.edit_old_pass).text.toString()
            val pass = findViewById<EditText>(R.id.edit_pass).text.toString()
            val pass2 = findViewById<EditText>(R.id.edit_pass_confirm).text.toString()
            //重新编译的正则表达式
            val pattern = Pattern.compile("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{8,20}")
            // The format check runs before the empty checks, so a malformed new password is
            // reported even when the old one is blank. An empty new password skips this check and
            // reaches the prompt below. matches() needs the whole string to fit: "Abcdefg1" passes
            // (digit, capital, lower case, 8 characters), "abcdefg1" fails for lack of a capital,
            // and any 21-character input fails on length.
            if (pass.isNotEmpty() && !pattern.matcher(pass).matches()) {
                showToast("密码格式错误！")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(oldPass)) {
                showToast("请输入旧密码！")
                findViewById<EditText>(R.id.edit_old_pass).requestFocus()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pass)) {
                showToast("请输入新密码！")
                findViewById<EditText>(R.id.edit_pass).requestFocus()
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(pass2)) {
                showToast("请再次确认密码！")
                findViewById<EditText>(R.id.edit_pass_confirm).requestFocus()
                return@setOnClickListener
            }
            // This comparison runs only after all three fields are non-empty, so a mismatch
            // message never hides a missing field.
            if (pass2 != pass) {
                showToast("两次输入密码不一致！")
                findViewById<EditText>(R.id.edit_pass_confirm).

                requestFocus()
                return@setOnClickListener
            }
            showProgressDialog("修改中...")
            updatePassword(oldPass,pass)
        }

        findViewById<Button>(R.id.button_forget_password).setOnClickListener {
            // finish() takes this screen off the back stack, so leaving the other password screen
            // does not return here.
            startActivity(Intent(this, UpdatePasswordActivity::class.java))
            finish()
        }
    }

    private fun updatePassword(oldPass:String, pass:String){
        mService?.setPassWordByOld(EncryptUtils.MD5(oldPass),EncryptUtils.MD5(pass))?.enqueue(object : HICallback(){
            override fun onSuccess(call: Call<String>?, data: String) {
                dismissProgressDialog()
                showToast("修改成功")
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

    override fun getLayoutId(): Int {
        return R.layout.activity_update_password1
    }
}
