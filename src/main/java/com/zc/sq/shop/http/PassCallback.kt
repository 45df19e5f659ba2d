/*
 * Turns a server response or an RxJava error into one of two callbacks for the subclass.
 * onResponse treats code Constants.CODE_HTTP_SUCESS or 2000 as success and sends anything else to
 * onError with the server message. onFailure maps the throwable type to a fixed message. On HTTP
 * 401 it also opens the login screen, then still calls onError.
 */
package com.zc.sq.shop.http

import android.content.Intent

import cn.com.syrabex.common.widget.CustomToast

import com.google.gson.JsonSyntaxException
import com.zc.sq.shop.Constants
import com.zc.sq.shop.application.App
import com.zc.sq.shop.base.BaseResponseEntity
import com.zc.sq.shop.ui.login.AccountLoginActivity

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

import retrofit2.HttpException

abstract class PassCallback<T> {

    /**
     * Holds the payload of the latest response and is overwritten on every onResponse.
     */
    private var data: T? = null

    abstract fun onSuccess(data: T?,code:String,msg:String )

    abstract fun onError(msg: String)

    fun onResponse(baseResponseEntity: BaseResponseEntity<*>?) {
        if (baseResponseEntity != null) {
            val code = baseResponseEntity.code
            // Unchecked cast: because of erasure no type check happens here, so a payload of the
            // wrong type fails only where the subclass uses it as T.
            data =  baseResponseEntity.data as T?
            val msg = if (baseResponseEntity.msg != null) baseResponseEntity.msg else "数据返回格式出错"
            when {
                code == Constants.CODE_HTTP_SUCESS -> onSuccess(data,code, msg!!)
                // Reached only when the code is not the success constant; a code that is not
                // numeric makes toInt throw NumberFormatException.
                code.toInt() == 2000 -> onSuccess(data,code,msg!!)
                else -> onError(msg!!)
            }
        } else {
            // A null response shows a toast only; neither onSuccess nor onError runs.
            CustomToast.error(App.getContext(), "服务器返回数据错误！")
        }
    }

    fun onFailure(t: Throwable) {
        t.printStackTrace()
        var errMsg = ""
        // IOException subclasses are listed first; HttpException and JsonSyntaxException are
        // runtime exceptions, not IOExceptions, so their branches are still reachable.
        when (t) {
            is SocketTimeoutException -> errMsg = "网络连接超时！"
            is ConnectException -> errMsg = "连接不上服务器，请检查网络链接！"
            is IOException -> errMsg = "网络出现问题，请稍后重试！"
            is JsonSyntaxException -> errMsg = "数据解析出现错误"
            is HttpException -> run {
                when {
                    t.code() == UNAUTHORIZED -> {
                        //token过期  需要重新登录
                        errMsg = "登录过期，请重新登录"
                        // NEW_TASK is needed to start an activity from the application context;
                        // CLEAR_TASK removes the existing screens of that task, so the login
                        // screen is left on its own.
                        val intent = Intent(App.getContext(), AccountLoginActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        App.getContext().startActivity(intent)
                    }
                    else -> errMsg = "网络出现异常，请稍后重试"
                }
            }
            else -> errMsg = "出现错误，请稍候重试！"
        }
        if ("" == errMsg) {
            errMsg = "出现错误，请稍后重试"
        }
        // Runs after the 401 redirect as well, so the subclass always gets exactly one onError per
        // failure.
        onError(errMsg)
    }

    companion object {
        /**
         *未授权错误码
         */
        private var UNAUTHORIZED = 401
    }
}
