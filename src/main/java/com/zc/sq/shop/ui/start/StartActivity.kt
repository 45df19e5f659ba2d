/*
 * Routes once and then finishes itself, so pressing back never returns here. A logged-in user, or
 * one whose saved agreement flag is set, goes to the main screen; anyone else goes to the login
 * screen.
 */
package com.zc.sq.shop.ui.start

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.com.syrabex.tripbus.manager.LoginManager
import com.zc.sq.shop.application.App
import com.zc.sq.shop.ui.login.AccountLoginActivity
import com.zc.sq.shop.ui.main.MainActivity

/**
 * 启动页：标记应用正常运行（BaseActivity 只在 APP_STATUS_NORMAL 时建界面），
 * 然后进入首页；从未同意过服务协议和隐私政策（首次使用）时先进入登录页。
 */
class StartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.APP_STATUS = App.APP_STATUS_NORMAL
        // A missing preference reads as false, so a user who is neither logged in nor has agreed
        // is sent to login.
        val agreed = getSharedPreferences("save_psw", MODE_PRIVATE).getBoolean("agreen", false)
        val logged = LoginManager.getInstance(this).isLogin()
        val target = if (logged || agreed) MainActivity::class.java else AccountLoginActivity::class.java
        startActivity(Intent(this, target))
        finish()
    }
}
