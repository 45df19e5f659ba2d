/*
 * Sends a login request through HiService and reports the result to the view. The type set at
 * construction picks the path: 0 sends the password hashed with MD5, and any other value calls
 * loginSms with pass unchanged. Both paths enqueue the call; on success they parse the returned
 * data into a User for loginSuccess, and on error they toast any message and then call
 * loginFailure.
 */
package cn.com.syrabex.tripbus.ui.login

import cn.com.syrabex.common.utils.EncryptUtils
import cn.com.syrabex.common.utils.JsonUtils
import cn.com.syrabex.tripbus.bean.User

import com.zc.sq.shop.http.HICallback
import com.zc.sq.shop.http.HiApi
import com.zc.sq.shop.http.HiService

import retrofit2.Call

class AccountLoginPresenter(private val mView: AccountLoginContract.View, type: Int) : AccountLoginContract.Presenter {
    private val mService: HiService = HiApi.instance.apiService
    private val type: Int

    init {
        this.type = type
        // Registering here attaches the presenter to the view as soon as it is constructed.
        mView.setPresenter(this)
    }

    override fun start() {

    }

    override fun login(fromWhere: String, appVersion: String, phone: String, pass: String) {
        if (type == 0) {
            mService.login(fromWhere, appVersion, phone, EncryptUtils.MD5(pass)).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>, data: String) {
                    val user: User = JsonUtils.parse(data, User::class.java)
                    // The unhashed pass, not the MD5 that was sent, is set on the user.
                    user.password = pass
                    user.username = phone
                    mView.loginSuccess(user)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    msg?.let { mView.showToast(it) }
                    mView.loginFailure()
                }
            })
        } else {
            mService.loginSms(fromWhere, appVersion, phone, pass).enqueue(object : HICallback() {
                override fun onSuccess(call: Call<String>, data: String) {
                    val user: User = JsonUtils.parse(data, User::class.java)
                    // On this path only phone is set; password and username keep whatever the
                    // parsed data held.
                    user.phone = phone
                    mView.loginSuccess(user)
                }

                override fun onError(call: Call<String>?, code: Int, msg: String?) {
                    msg?.let { mView.showToast(it) }
                    mView.loginFailure()
                }
            })
        }
    }
}
